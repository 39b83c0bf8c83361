/*
 * Picks exam questions out of typed data and builds answer JSON, through one shared instance
 * reached by getIstance. ltExamData parses the data of the first entry whose type matches into
 * PracticeEntity objects with fastjson, and answer packs a question id, type and choice into an
 * org.json object.
 */
package com.cn.elnenix.room.manager;

import com.alibaba.fastjson.JSON;
import com.cn.elnenix.room.entity.AllDataEntity;
import com.cn.elnenix.room.entity.PracticeEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamUtil {
    /**
     * Volatile, so that the double-checked lock in getIstance lets other threads see only a fully
     * built instance.
     */
    private static volatile ExamUtil instance = null; //单例模式的使用

    public static ExamUtil getIstance() {
        if (instance == null) {
            synchronized (ExamUtil.class) {
                if (instance == null) {
                    instance = new ExamUtil();
                }
            }
        }
        return instance;
    }

    public List<PracticeEntity> ltExamData(List<AllDataEntity> mexamList, String mtype) {

        List<PracticeEntity> ltExam = new ArrayList<>();
        for (AllDataEntity allDataEntity : mexamList) {
            // Only the first match is parsed; with no match the empty list is returned, and a null
            // type throws NullPointerException.
            if (allDataEntity.type.equals(mtype)) {
                ltExam = JSON.parseArray(allDataEntity.data.toString(), PracticeEntity.class);
                break;
            }
        }
        return ltExam;

    }

    //封装提交答案的参数
    public JSONObject answer(String qid, String qtype, String choose) {
        JSONObject answer = new JSONObject();
        try {
            answer.accumulate("qid", qid);
            answer.accumulate("qtype", qtype);
            answer.accumulate("choose", choose);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answer;
    }


}
