/*
 * Hosts a CourseSelectFragment in the base fragment activity, and newItent packs a
 * CourseResourseEntity as an extra under KEY_TITLE.
 */
package com.cn.elnenix.room.activity.ketang;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cn.elnenix.room.activity.base.BaseFragmentActivity;
import com.cn.elnenix.room.entity.CourseResourseEntity;

public class CourseActivity extends BaseFragmentActivity
{

    public static String KEY_TITLE = "key_title";
    private CourseResourseEntity courseResourseEntity;

    public static Intent newItent(Activity context, CourseResourseEntity courseResourseEntity)
    {
        Intent intent = new Intent(context, CourseActivity.class);
        // This putExtra overload requires the entity to be Serializable or Parcelable.
        intent.putExtra(KEY_TITLE, courseResourseEntity);
        return intent;
    }

    @Override
    protected Fragment onCreateFragment()
    {
        return new CourseSelectFragment();
    }

}
