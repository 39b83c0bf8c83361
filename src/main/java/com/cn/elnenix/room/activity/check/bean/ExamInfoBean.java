package com.cn.elnenix.room.activity.check.bean;

import java.util.List;

/**
 * 考核详情（exam/examInfo 的返回）：是否已提交、试卷id与全部题目
 */
public class ExamInfoBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String isSumbit;// "1" 已提交
        private String examId;
        private List<QuestionListBean> questionList;

        public String getIsSumbit() {
            return isSumbit;
        }

        public String getExamId() {
            return examId;
        }

        public List<QuestionListBean> getQuestionList() {
            return questionList;
        }

        /**
         * 一道题：type "1"单选 "2"多选 "3"判断 "4"填空 "5"简答；学生的作答与附件也记在这里
         */
        public static class QuestionListBean {
            private String questionId;
            private String type;
            private String title;
            private List<ChoiceOptionBean> choiceOption;
            private int fillNum;
            private String studentAnswer;
            private String hasAt;
            private List<String> fileName;
            private List<String> fileUrl;
            private List<String> fileType;
            private List<String> mFill;// 填空题各空的答案，只在客户端

            public String getQuestionId() {
                return questionId;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public List<ChoiceOptionBean> getChoiceOption() {
                return choiceOption;
            }

            public int getFillNum() {
                return fillNum;
            }

            public String getStudentAnswer() {
                return studentAnswer;
            }

            public void setStudentAnswer(String studentAnswer) {
                this.studentAnswer = studentAnswer;
            }

            public String getHasAt() {
                return hasAt;
            }

            public void setHasAt(String hasAt) {
                this.hasAt = hasAt;
            }

            public List<String> getFileName() {
                return fileName;
            }

            public void setFileName(List<String> fileName) {
                this.fileName = fileName;
            }

            public List<String> getFileUrl() {
                return fileUrl;
            }

            public void setFileUrl(List<String> fileUrl) {
                this.fileUrl = fileUrl;
            }

            public List<String> getFileType() {
                return fileType;
            }

            public void setFileType(List<String> fileType) {
                this.fileType = fileType;
            }

            public List<String> getmFill() {
                return mFill;
            }

            public void setmFill(List<String> mFill) {
                this.mFill = mFill;
            }

            public static class ChoiceOptionBean {
                private String select;// 选项字母
                private String value;// 选项内容（HTML）

                public String getSelect() {
                    return select;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
