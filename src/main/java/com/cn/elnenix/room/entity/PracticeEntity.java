/*
 * Holds one practice question together with the student's answer state, so the question text,
 * choices and scoring sit beside what was chosen or typed.
 */
package com.cn.elnenix.room.entity;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PracticeEntity implements Serializable{
    public String id;
    public String title;
    public JSONArray choose=null;
    public String type;
    /**
     * Points default to "0" and the answer strings to empty, so an untouched question reads as a
     * zero score with blank answers rather than null.
     */
    public String points="0";
    public String answer ="";
    public String stuChoose ="";
    public String myAnswer ="";
    public String mSAnwserFullBlank ="";
    public List<FullBlankEntity> mLtAnswerEdit = new ArrayList<>();
    public List<String> multiSelMyAnser = new ArrayList<>();
    public HashMap<Integer, Boolean> isSelected = new HashMap<>();
    /**
     * Defaults to "0".
     */
    public String collectionFlag="0";
}
