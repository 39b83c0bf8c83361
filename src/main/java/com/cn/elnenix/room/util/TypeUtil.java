/*
 * Holds shared string keys and the string codes stored under them for mode, card and question
 * types, so codes must be compared with equals rather than ==.
 */
package com.cn.elnenix.room.util;

/**
 * 检查类型工具类
 */

public class TypeUtil {
    /**
     * Unlike the constants below, these two are mutable statics shared across the process, so any
     * code can reassign them.
     */
    public static String ALL_POINTS = "";
    public static String STUDENT_ALL_POINTS = "";

    public static final String PRACTICE_CARD = "1";
    public static final String COMMIT_CARD = "2";

    /**
     * Mode codes reuse the same digits as question-type codes, so a code only means something
     * together with the key it was stored under.
     */
    public static final String KEY_MODEL_TYPE = "type";
    public static final String MODEL_TYPE_PRACTICE = "1";//练习
    public static final String MODEL_TYPE_COLLECT = "2";//收藏
    public static final String MODEL_TYPE_WRONG= "3";    //错题
    public static final String MODEL_TYPE_EXAM = "4";//考试
    public static final String MODEL_TYPE_CHECK = "5";//检查
    public static final String MODEL_TYPE_EXAMINFO = "6";//考试


    public static final String CARD_TYPE = "card_type";
    //    对应题目类型 TYPE_MULTISEL = "2";      多选
    public static final String TYPE_MULTISEL = "2";
    // 单选
    public static final String TYPE_RADIO = "1";
    // 简答
    public static final String TYPE_SHORT = "5";
    // 判断
    public static final String TYPE_JUDGE = "3";
    // 完型填空
    public static final String MODEL_FULL_BLANK = "4";
    /**
     * Same value "6" as MODEL_TYPE_EXAMINFO, which belongs to the mode codes instead.
     */
    public static final String TYPE_EXAM = "6";//试卷

    public static final String QUESTION_TYPE = "question_type";
    public static final String KEY_COURSEID = "courseid";
    public static final String KEY_ALL_DATA = "all_data";
    public static final String KEY_POSITION = "position";
    public static final String KEY_PRO = "pro";


}
