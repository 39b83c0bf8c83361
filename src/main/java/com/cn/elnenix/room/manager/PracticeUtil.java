/*
 * Shared helpers for the practice screen, reached through one lazily created instance. The option
 * getters format the choices of the question at a given index, and each returns an empty string
 * when the choose array is too short. Other helpers copy course names out of resource entities,
 * read the practice name and type string arrays from resources, and switch every child of a
 * RadioGroup on or off.
 */
package com.cn.elnenix.room.manager;

import android.content.Context;
import android.widget.RadioGroup;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.entity.CourseResourseEntity;
import com.cn.elnenix.room.entity.PracticeEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PracticeUtil {
    /**
     * Volatile, so that the double-checked lock in getIstance lets other threads see only a fully
     * built instance.
     */
    private static volatile PracticeUtil instance = null; //单例模式的使用

    public static PracticeUtil getIstance() {
        if (instance == null) {
            synchronized (PracticeUtil.class) {
                if (instance == null) {
                    instance = new PracticeUtil();
                }
            }
        }
        return instance;
    }

    public String getA(int index, List<PracticeEntity> mLtPractice) {
        String A;
        // Option A is choose element 0, read by key "A"; for example, choose [{"A":"2"}] gives "
        // A、2", and an empty choose gives "".
        if (mLtPractice.get(index).choose.size() >= 1) {
            A = (" A、" + mLtPractice.get(index).choose.getJSONObject(0).get("A").toString());
        } else {
            A = ("");
        }
        return A;
    }

    public String getB(int index, List<PracticeEntity> mLtPractice) {
        String B;
        // B sits at index 1, so it needs two options; with one option getB returns "" while getA
        // still renders.
        if (mLtPractice.get(index).choose.size() >= 2) {
            B = (" B、" + mLtPractice.get(index).choose.getJSONObject(1).get("B").toString());
        } else {
            B = ("");
        }
        return B;
    }

    public String getC(int index, List<PracticeEntity> mLtPractice) {
        String C;
        // Needs three options because C is read from index 2 under key "C".
        if (mLtPractice.get(index).choose.size() >= 3) {
            C = (" C、" + mLtPractice.get(index).choose.getJSONObject(2).get("C").toString());
        } else {
            C = ("");
        }
        return C;
    }

    public String getD(int index, List<PracticeEntity> mLtPractice) {
        String D;
        // Needs four options because D is read from index 3 under key "D".
        if (mLtPractice.get(index).choose.size() >= 4) {
            D = (" D、" + mLtPractice.get(index).choose.getJSONObject(3).get("D").toString());
        } else {
            D = ("");
        }
        return D;
    }

    public String getE(int index, List<PracticeEntity> mLtPractice) {
        String E;
        // Needs five options because E is read from index 4 under key "E"; with four options it
        // returns "".
        if (mLtPractice.get(index).choose.size() >= 5) {
            E = (" E、" + mLtPractice.get(index).choose.getJSONObject(4).get("E").toString());
        } else {
            E = ("");
        }
        return E;
    }

    /**
     * Keeps input order and duplicates, one name per entity; an empty input gives an empty list.
     */
    public List<String> getCourseName(List<CourseResourseEntity> ltCourseResuourse) {
        List<String> ltCourseNanme = new ArrayList<>();
        for (CourseResourseEntity courseResourseEntity : ltCourseResuourse) {

            ltCourseNanme.add(courseResourseEntity.courseName);

        }
        return ltCourseNanme;
    }

    /**
     * Builds the same names as getCourseName, but in a separate new list, so the two results can
     * be changed independently.
     */
    public List<String> getCourseNameCheck(List<CourseResourseEntity> ltCourseResuourse) {
        List<String> ltCourseNanmeCheck = new ArrayList<>();
        for (CourseResourseEntity courseResourseEntity : ltCourseResuourse) {

            ltCourseNanmeCheck.add(courseResourseEntity.courseName);

        }
        return ltCourseNanmeCheck;
    }

    public List<String> getPractice(Context context) {
        List<String> nameList = new ArrayList<>();
        String[] nameArray = context.getResources().getStringArray(R.array.practice_name);
        // Arrays.asList returns a fixed-size list backed by the array, so calling add or remove on
        // the result throws UnsupportedOperationException.
        return Arrays.asList(nameArray);
    }

    public List<String> getPracticeType(Context context) {
        List<String> typeList = new ArrayList<>();
        String[] typeArray = context.getResources().getStringArray(R.array.practice_type);
        // Also fixed-size and backed by the resource array, like getPractice's result.
        return Arrays.asList(typeArray);
    }

    public void disableRadioGroup(RadioGroup testRadioGroup) {
        // Only direct children are disabled; the group itself and nested views keep their state.
        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {

            testRadioGroup.getChildAt(i).setEnabled(false);
        }
    }

    public void enableRadioGroup(RadioGroup testRadioGroup) {
        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {

            testRadioGroup.getChildAt(i).setEnabled(true);
        }
    }

}
