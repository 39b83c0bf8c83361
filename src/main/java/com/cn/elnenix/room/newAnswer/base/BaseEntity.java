package com.cn.elnenix.room.newAnswer.base;

/**
 * 练习数据的基类（NewAnswerActivity.mPractice 的元素类型）
 */
public class BaseEntity {
}
