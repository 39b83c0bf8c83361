package com.cn.elnenix.room.newAnswer.base;

/**
 * 答题数据的基类（NewAnswerActivity.mBaseBean 的元素类型）
 */
public class BaseBean {
}
