/*
 * Builds a title-less Dialog whose whole content is a ListView of the given names. Tapping a row
 * passes the row view and its index to the ClickOnItem callback. The dialog never dismisses
 * itself, so the caller must do that in the callback.
 */
package com.cn.elnenix.room.activity.mainpage;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 课程（或知识点）选择对话框：点一项即回调其位置
 */
public class CourseDialogActivity extends Dialog {

    public CourseDialogActivity(Activity activity, final ClickOnItem clickOnItem, List<String> names) {
        super(activity);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickOnItem.ClickOnItem(view, position);
            }
        });
        setContentView(listView);
    }

    public interface ClickOnItem {
        void ClickOnItem(View view, int position);
    }
}
