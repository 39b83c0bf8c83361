package com.cn.elnenix.room.activity.ketang_.adapter;

/**
 * 图片九宫格适配器（QuestionItemFragent 中只声明了该类型的字段，未使用）
 */
public class GridImageAdapter {
}
