/*
 * Builds a personal analysis screen from three parts: a timeline list filled from the entries
 * built in setData, an online-time pie fragment added once in onCreate, and a score-distribution
 * chart fragment rebuilt for each course. Choosing a course calls getCourse, which shows the
 * loading view and, if the network is up, asks PerSonalMeditor for the student's score
 * distribution. The result comes back through handler on the main thread. A success message turns
 * the returned names and points into parallel String and float arrays held in fields.
 * getfractionaldistributionFragment then passes those arrays as arguments to a new
 * FractionalDistributionFragment.
 */
package com.cn.elnenix.room.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.activity.base.SelectCourseFragment;
import com.cn.elnenix.room.adapter.TimeLineAdapter;
import com.cn.elnenix.room.entity.FractionDistributionEntity;
import com.cn.elnenix.room.entity.PersonAnalysisEntiy;
import com.cn.elnenix.room.entity.RespFracionDistributionList;
import com.cn.elnenix.room.net.meditor.PerSonalMeditor;
import com.cn.elnenix.room.util.NetSetting;
import com.cn.elnenix.room.widget.list.ScroListview;

import java.util.ArrayList;
import java.util.List;

public class PersonalAnalysisActivity extends BaseActivity implements AdapterView.OnItemClickListener, SelectCourseFragment.onCourseListner {
    /**
     * Bundle keys under which the x labels and y values are passed in the arguments of
     * FractionalDistributionFragment.
     */
    public static final String KEY_XVALUES = "key_xvalues";
    public static final String KEY_YVALUES = "key_yvalues";
    PersonAnalysisEntiy infoBean;
    List<PersonAnalysisEntiy> infoList = new ArrayList<>();
    private ScroListview mTimeList;
    private TimeLineAdapter mAdapter;
    private PerSonalMeditor perSonalMeditor;
    private List<FractionDistributionEntity> ltStudentPoint = new ArrayList<FractionDistributionEntity>();
    /**
     * Start empty and are replaced, not changed in place, by each successful response; both arrays
     * are built from the same list, so they keep the same length.
     */
    private String[] xValues = new String[]{};
    private float[] yValues = new float[]{ };
    /**
     * Boxed copy of FYValues, used only as a step toward the primitive yValues that
     * Bundle.putFloatArray needs.
     */
    private Float[] fValues = new Float[]{};
    private List<String> sXValues = new ArrayList<>();
    private List<Float> FYValues = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_analysis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBack(R.string.personal_analysis);
        // Fills infoList before the adapter is created below, so the adapter receives the
        // populated list.
        setData();
        mTimeList = (ScroListview) findViewById(R.id.timeLine);
        mTimeList.setOnItemClickListener(this);
        mTimeList.setDividerHeight(0);
        getSelectFragment();

        mAdapter = new TimeLineAdapter(getApplicationContext(), infoList);
        mTimeList.setAdapter(mAdapter);

        // Adds the pie chart fragment to its container during onCreate; the distribution fragment
        // is added only after a course's data arrives.
        getOnlineTimeFragment();
    }

    private void setData() {
        PersonAnalysisEntiy infoBean1 = new PersonAnalysisEntiy();
        infoBean1.setInfoDate("2018-12-30");
        infoBean1.setInfoTime("10:30");
        infoBean1.setInfoContent("回复消息《元旦放假通知》");
        infoList.add(infoBean1);
        PersonAnalysisEntiy infoBean2 = new PersonAnalysisEntiy();
        infoBean2.setInfoDate("2018-4-2");
        infoBean2.setInfoTime("12:30");
        infoBean2.setInfoContent("登录app");
        infoList.add(infoBean2);
        PersonAnalysisEntiy infoBean3 = new PersonAnalysisEntiy();
        infoBean3.setInfoDate("2017-4-1");
        infoBean3.setInfoTime("14:30");
        infoBean3.setInfoContent("离开学生端时间长达2小时");
        infoList.add(infoBean3);
        PersonAnalysisEntiy infoBean4 = new PersonAnalysisEntiy();
        infoBean4.setInfoDate("2018-4-1");
        infoBean4.setInfoTime("16:30");
        infoBean4.setInfoContent("提交课程考核《项目二》");
        infoList.add(infoBean4);
        PersonAnalysisEntiy infoBean5 = new PersonAnalysisEntiy();
        infoBean5.setInfoDate("2017-4-1");
        infoBean5.setInfoTime("8:30");
        infoBean5.setInfoContent("点赞问题《如何提高记忆单词效率》");
        infoList.add(infoBean5);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 在线时间饼图
     */
    protected void getOnlineTimeFragment() {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        OnLineTimeFragment onLineTimeFragment = new OnLineTimeFragment();
        ft.add(R.id.online_time_fragment, onLineTimeFragment);
        ft.commit();
    }

    protected void getfractionaldistributionFragment() {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        FractionalDistributionFragment fractionalDistributionFragment = new FractionalDistributionFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY_XVALUES, xValues);
        bundle.putFloatArray(KEY_YVALUES, yValues);
        fractionalDistributionFragment.setArguments(bundle);
        // Uses replace, so each newly chosen course swaps out the previous chart instead of
        // stacking another one in the container.
        ft.replace(R.id.fractional_distribution_fragment, fractionalDistributionFragment);
        // Allows state loss because this runs from a handler callback that can arrive after the
        // activity has saved its state, where a plain commit would throw IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    /**
     * Bound to the main looper, so fragment and view work triggered by network results runs on the
     * UI thread; every message first hides the loading view that getCourse showed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            hideLoadingView();
            switch (msg.what) {
                case PerSonalMeditor.STUDENT_POINT_S:
                    if (msg.obj instanceof RespFracionDistributionList) {
                        RespFracionDistributionList result = (RespFracionDistributionList) msg.obj;
                        // Clears all three lists so that results from a previously chosen course
                        // do not mix with the new ones.
                        ltStudentPoint.clear();
                        sXValues.clear();
                        FYValues.clear();
                        ltStudentPoint.addAll(result.data);
                        for (FractionDistributionEntity fractionDistributionEntity : ltStudentPoint) {

                            sXValues.add(fractionDistributionEntity.name);
                            // Each points string is parsed as a float; a null or non-numeric value
                            // makes parseFloat throw, and the chart is not rebuilt.
                            FYValues.add(Float.parseFloat(fractionDistributionEntity.points));
                        }
                        /** 定义一个String数组用来存放X轴的坐标值 */
                        xValues = sXValues.toArray(new String[sXValues.size()]);

                        /** 定义一个float数组用来存放Y轴的坐标值 */
                        fValues = FYValues.toArray(new Float[FYValues.size()]);
                        // Unboxes the values one by one into the primitive array the Bundle needs;
                        // for points "85" and "92.5", yValues becomes {85.0f, 92.5f}.
                        yValues = new float[fValues.length];

                        for (int i = 0; i < fValues.length; i++) {
                            Log.e("fraction", "pointsfloat:" + String.valueOf(fValues[i]) + ",fvalues长度：" + fValues.length);
                            yValues[i] = fValues[i].floatValue();
                        }

                        getfractionaldistributionFragment();
                    }
                    break;
                case PerSonalMeditor.STUDENT_POINT_F:

                    // Failure messages carry their text in obj, which is shown as a toast.
                    showToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 课程分数分布
     */
    private void setFractionDisData(String courseId) {
        if (NetSetting.isConn(PersonalAnalysisActivity.this)) {
            // A new mediator is created for each request, bound to this activity and to the
            // main-thread handler that receives its result codes.
            perSonalMeditor = new PerSonalMeditor(PersonalAnalysisActivity.this, handler);
            perSonalMeditor.fractionDistribution(manager.getUserInfo().studentId, courseId);
        } else {
            // No request is sent, so the loading view shown by getCourse is hidden here.
            hideLoadingView();
            showToast(R.string.check_net_setting);
        }
    }

    @Override
    public void getCourse(String courseId) {
        showLoadingView();
        setFractionDisData(courseId);
    }
}
