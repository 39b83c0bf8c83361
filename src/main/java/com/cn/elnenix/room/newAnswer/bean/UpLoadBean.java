/*
 * Holds the upload response: a status code and message plus one entry per stored file, giving its
 * name, address and type. All fields are filled by the JSON parser, since no setters exist.
 */
package com.cn.elnenix.room.newAnswer.bean;

import java.util.List;

/**
 * 附件上传（exam/upload）的返回：每个文件的名称、地址与类型
 */
public class UpLoadBean {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String url;
        private String type;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }
}
