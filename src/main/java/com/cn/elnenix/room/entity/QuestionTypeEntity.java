/*
 * Item for the practice-mode list; the three public fields are set in the constructor and read
 * directly.
 */
package com.cn.elnenix.room.entity;

/**
 * 练习方式列表的一项：图标代号、标题、说明。
 */
public class QuestionTypeEntity {
    public String image;
    public String title;
    public String content;

    public QuestionTypeEntity(String image, String title, String content) {
        this.image = image;
        this.title = title;
        this.content = content;
    }
}
