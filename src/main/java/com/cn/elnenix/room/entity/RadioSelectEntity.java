package com.cn.elnenix.room.entity;

import java.util.ArrayList;
import java.util.List;

public class RadioSelectEntity {
    /**
     *参数	    说明
     id	     题目的id
     points	 分值
     type	 题目类型(radio,multipleSel,shortAnswer,fullBlank,fullRela,fullEx)单选多选简答填空关联解释题
     answerNum	答案的数量
     * */
    public String id="";
    /**
     * points is an int here, unlike the string points elsewhere. Every other field except type
     * starts non-null.
     */
    public int points;
    public String type;
    public String answerNum="";
    public String radioAnswer="";// 单选才用
    public String radioRightAnswer="";// 单选用 正确答案
    public String shortAnswer="";
    public String fullExAnswer="";
    public String fullRelaAnswer="";
    public String fullMyAnswer="";/**用户答案**/
    public List<String> ltMultiSleAnswer=new ArrayList<String>();/** 多选专用 */
    public List<String> ltMultiSleRightAnswer=new ArrayList<String>();/** 多选专用 */

}
