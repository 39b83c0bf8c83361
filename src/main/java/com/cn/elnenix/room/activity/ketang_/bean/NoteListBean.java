/*
 * Holds a parsed note-list response: a status code and message around one page of notes. Each note
 * carries its author, class, text, image addresses, score and collection state. Only getters
 * exist, so a JSON library fills the private fields by reflection. Fields missing from the
 * response stay null, 0 or false.
 */
package com.cn.elnenix.room.activity.ketang_.bean;

import java.util.List;

/**
 * 笔记列表（note/findNoteList，明文 JSON）
 */
public class NoteListBean {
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
        /**
         * Number of pages available; 0 when the response has no such field.
         */
        private int allPage;
        private List<OptionsBean> options;

        public int getAllPage() {
            return allPage;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public static class OptionsBean {
            private String id;
            private String byname;
            private String date;
            private String nameClass;
            private int collect;//收藏数
            private String content;
            /**
             * Image addresses for the note; null rather than an empty list when the response omits
             * the field.
             */
            private List<String> imgList;
            private float score;
            private boolean hasCollect;//本人是否已收藏

            public String getId() {
                return id;
            }

            public String getByname() {
                return byname;
            }

            public String getDate() {
                return date;
            }

            public String getNameClass() {
                return nameClass;
            }

            public int getCollect() {
                return collect;
            }

            public String getContent() {
                return content;
            }

            public List<String> getImgList() {
                return imgList;
            }

            public float getScore() {
                return score;
            }

            public boolean isHasCollect() {
                return hasCollect;
            }
        }
    }
}
