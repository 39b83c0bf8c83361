/*
 * Bundles a model type, a course id, an int position and a list of exam blocks that starts empty.
 */
package com.cn.elnenix.room.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntentExamEntity implements Serializable {
    public String modelType;
    public String courseId;
public int position;
    public List<AllDataEntity> mLtExam = new ArrayList<>();
}
