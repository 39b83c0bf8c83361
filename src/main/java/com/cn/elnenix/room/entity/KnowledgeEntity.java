package com.cn.elnenix.room.entity;

public class KnowledgeEntity {
    /**
     *   knowledgeTagid	    标签ID
     *   tagLabel 	        标签
     */
    public String knowledgeTagid;
    /**
     * A tag id and label pair, both strings and null until set.
     */
    public String tagLabel;



}
