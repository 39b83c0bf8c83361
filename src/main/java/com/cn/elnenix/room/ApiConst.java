/*
 * Endpoint strings for the student app's server, most built when the class loads by appending a
 * path to DEFAULT_URL or HOST_URL. Most end in request=, so a caller appends the request value.
 * Others end in ?, pageNo= or type=, and a few are bare paths with no base that the caller must
 * join to a base itself.
 */
package com.cn.elnenix.room;

public class ApiConst {
    /**
     * Only this key and the three URL fields below it are final, and every other field can be
     * reassigned at runtime.
     */
    public static final String DES_KEY = "YOUR_DES_KEY";// DES加密key

    public static final String DEFAULT_URL = "http://learning.example:8080/learning-2/app/student/";

    public static final String HOST_URL = "http://learning.example:8080/";

    /**
     * Being final and built from constant strings, this is a compile-time constant that Java
     * copies into calling classes, so changing it needs those classes rebuilt. The non-final
     * fields below are read at runtime instead.
     */
    public static final String STUDENT_LOGIN = DEFAULT_URL + "login?request=";//学生登录
    public static String Modify_PWD = DEFAULT_URL + "editPassword?request=";// 修改密码

    public static String GET_COURSE_RESOURCE = DEFAULT_URL + "/course/taskList?request=";//获取课程任务学习列表

    public static String GET_STUDNET_THREE = DEFAULT_URL + "course/resource?request=";
    public static String GET_STUDENT_TASK_LIST = DEFAULT_URL + "course/discuss/list?request=";//任务讨论列表
    public static String GET_STUDENT_COMMENT_LIST = DEFAULT_URL + "course/discuss/replyList?request=";//任务讨论回复列表
    public static String GET_STUDENT_ADD_COMMENT_LIST = DEFAULT_URL + "course/discuss/addReply?request=";//回复
    public static String MESSAGE_LIST = DEFAULT_URL + "message/list?request=";//消息列表

    public static String STUDNET_PRACTICE = DEFAULT_URL + "exam/smartTest?request=";
    public static String STUDNET_COLLECT = DEFAULT_URL + "exam/addCollect?request=";
    public static String STUDNET_CANCEL_COLLECT = DEFAULT_URL + "exam/deleteCollect?request=";
    public static String MESSAGE_DETAIL = DEFAULT_URL + "message/read?request=";
    public static String GET_MESSAGE = DEFAULT_URL + "message/unReadNo?request=";
    public static String STUDNET_ADD_WRONG = DEFAULT_URL + "exam/addWrong?request=";
    public static String FORUM_PUBCLISHI_QUESTION = DEFAULT_URL + "course/discuss/add?request=";
    public static String STUDNET_COLLECT_QUESTION = DEFAULT_URL + "exam/collect?request=";
    public static String STUDNET_WRONG = DEFAULT_URL + "exam/wrong?request=";
    public static String STUDNET_DELETE_WRONG = DEFAULT_URL + "exam/deleteWrong?request=";
    public static String RANDOM_EXAM = DEFAULT_URL + "exam/randomExam?request=";
    public static String STUDENT_LIKE = DEFAULT_URL + "course/discuss/like?request=";

    public static String GET_CHECK_RESOURCE = DEFAULT_URL + "exam/examList?request=";
    public static String STUDNET_CHECK_DETAIL = DEFAULT_URL + "exam/examInfo?request=";
    public static String COMMIT_STUDNET_CHECK_DETAIL = DEFAULT_URL + "exam/examSubmit?request=";
    /**
     * Ends in a bare ?, as do the three note endpoints after the list one, so the caller supplies
     * full name=value pairs.
     */
    public static String FILE_UPLOAD = DEFAULT_URL + "exam/upload?";
    //笔记本
    public static String STUDENT_BOOK_LIST = DEFAULT_URL + "note/findNoteList?pageNo=";//笔记本列表
    public static String STUDENT_KONWLEDGE_ColACancel = DEFAULT_URL + "note/cancelCollection?";//知识点取消收藏
    public static String STUDENT_KONWLEDGE_ColA = DEFAULT_URL + "note/collectionNote?";//收藏
    public static String NOTE_SAVENOTE = DEFAULT_URL + "note/saveNote?"; //保存笔记

    /**
     * Has no base URL, and the same holds for STUDENT_ADD_BOOK, SIGN_HISTORY,
     * FRACTION_DISTRIBUTION and ZHPD_CHECK, so the caller must join each to a base.
     */
    public static String STUDENT_KONWLEDGE_LIST = "knowledgeTagFront/findKnowledgeTag"; //知识点获取
    public static String STUDENT_ADD_BOOK = "stuTaskNoteFront/addStuTaskNote"; // 添加笔记

    public static String STUDENT_SIGN = DEFAULT_URL + "signed?request="; //签到
    public static String TIMETABLE = DEFAULT_URL + "timetable/findStudentTimetableBystuId?request=";//课程表列表

    public static String COMMIT_FEEDBACK = HOST_URL + "/miwc2/opinionFront/addOpinion?request=";//意见反馈
    public static String GET_QUESTION_DETAIL = DEFAULT_URL + "stuTaskQuestionFront/getStuTaskQuestionDetail?request=";//获取问题详情


    /**
     * Has no query part at all, unlike its neighbours, so it does not follow the request=
     * convention.
     */
    public static String STUDENT_COMMENT_RELAY = DEFAULT_URL + "stuTaskAnswerFront/addTaskAnswer";//学生回复讨论
    public static String IS_STUDENT_SIGN = DEFAULT_URL + "stuSignRecordsFront/allowSign?request="; //判读是否能签到
    public static String STUDENT_DELETE = DEFAULT_URL + "stuTaskAnswerFront/delTaskAnswer?request=";//学生删除讨论


    public static String STUDNET_AVERAGE = DEFAULT_URL + "stuPaperFront/average?request=";//学生考试详情，平均分
    public static String APK_UPDATE = DEFAULT_URL + "apkVersionFront/new?request=";

    public static String SIGN_HISTORY = "stuSignRecordsFront/findStuSignRecordsList";//签到列表

    public static String FRACTION_DISTRIBUTION="stuPaperFront/getStuPaperPointsList";   //分数分布
	 /**
	  * HOST_URL plus learning-2/app/student/ spells out the same prefix as DEFAULT_URL, so these
	  * two sit under the student path with an extra stuApp segment. This one ends in type= for the
	  * caller's value.
	  */
	 public static String PSYCHOLOGICAL_ASSESSMENT_ANSWERS = HOST_URL+"learning-2/app/student/stuApp/questionPsychoTestFront/result?type=";
	 public static String PSYCHOLOGICAL_ASSESSMENT = HOST_URL+"learning-2/app/student/stuApp/questionPsychoTestFront/questionShowList";

    public static String ZHPD_CHECK="stuPaperFront/stuTaskPointsList";//综合评定
}
