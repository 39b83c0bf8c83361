/*
 * Runs the psychological test. onCreate registers on EventBus and posts a Volley request; the
 * parsed response fills the static data and details that PsyFragment reads, and a handler message
 * then builds the ViewPager of question pages. Fragments post answers as EventBus events: type 2
 * records an answer and recounts how many answers chose each letter A to I, and type 1 moves the
 * pager. The back and next areas step through pages. The next area on the final index, or the top
 * image at any time, opens PsyResultActivity with the nine counts. onDestroy unregisters from
 * EventBus and releases the status bar.
 */
package com.cn.elnenix.room.activity.psychological;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;
import com.cn.elnenix.room.newAnswer.event.MessageEvent;
import com.cn.elnenix.room.util.RequestQueueUtil;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PsyTestActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager vp;
    private PsyItemAdapter adapter;
    private PsyBean psyBean;
    private RelativeLayout rl_back;
    private RelativeLayout rl_next;
    private ImageView back;
    private ImmersionBar immersionBar;
    /**
     * Chosen letter for each question index; a later answer for the same index replaces the
     * earlier one.
     */
    private HashMap<Integer,String> answers=new HashMap<>();
    /**
     * One map per letter A to I, rebuilt on every answer; only their sizes are used, as the counts
     * sent to the result screen.
     */
    private HashMap<Integer,String> aMap=new HashMap<>();
    private HashMap<Integer,String> bMap=new HashMap<>();
    private HashMap<Integer,String> cMap=new HashMap<>();
    private HashMap<Integer,String> dMap=new HashMap<>();
    private HashMap<Integer,String> eMap=new HashMap<>();
    private HashMap<Integer,String> fMap=new HashMap<>();
    private HashMap<Integer,String> gMap=new HashMap<>();
    private HashMap<Integer,String> hMap=new HashMap<>();
    private HashMap<Integer,String> iMap=new HashMap<>();
    /**
     * Current page index, kept in step by onPageSelected and by type 1 events.
     */
    private  int index;
    private TextView tv_next;
    /**
     * Static so that PsyFragment can read the question data without a reference to this activity;
     * both fields are set when the response arrives, before initView creates any page.
     */
    public static List<List<PsyBean.DataBean.DetailsBean>> details;
    public static PsyBean.DataBean data;
    @Override
    protected int getContentViewId() {

        return R.layout.activity_psy_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        immersionBar=ImmersionBar.with(this);
        immersionBar
                .statusBarDarkFont(true)
                .init();
        initData();
    }

    private void initData() {
        // POSTs to the assessment endpoint and parses the JSON response with Gson into PsyBean.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConst.PSYCHOLOGICAL_ASSESSMENT, new Response.Listener<String>() {
            @Override
            public void onResponse(String respone) {
                Gson gson=new Gson();
                psyBean = gson.fromJson(respone, PsyBean.class);
                data = psyBean.getData();
                details = data.getDetails();
                // initView is reached only through this message, after data and details are set,
                // so no page is built before they exist.
                Message message=new Message();
                message.what=1;
                handler.sendMessage(message);


            }
        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
                // 10 second timeout, no retries, backoff multiplier 1.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
                RequestQueueUtil.getRequestQueue(this).add(stringRequest);
            }


            /**
             * Created during construction on the main thread, so it uses that thread's Looper and
             * initView runs there; what 1 is the only message handled.
             */
            public Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            initView();
                            break;
                    }
                }

            };

    private void initView() {
        vp = (ViewPager) findViewById(R.id.psy_vp);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
        back = (ImageView) findViewById(R.id.psy_iv);
        tv_next= (TextView) findViewById(R.id.tv_psy_next);
        rl_back.setOnClickListener(this);
        rl_next.setOnClickListener(this);
        back.setOnClickListener(this);
        vp.setCurrentItem(0);
        // The number of pages comes from allCount in the response.
        adapter = new PsyItemAdapter(getSupportFragmentManager(), psyBean.getData().getAllCount());
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                    // Tracks the page the user lands on, whether reached by a swipe or by
                    // setCurrentItem.
                    index=position;
                if (position!=data.getAllCount()){
                    tv_next.setText("下一题");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.rl_back:


                    // Does nothing on the first page, where index is 0.
                    if (index > 0) {
                        vp.setCurrentItem(index - 1);
                    }


                    break;
                case R.id.rl_next:

                        // Moves forward while index is below allCount; once index equals allCount,
                        // the same press opens the result screen instead.
                        if (index < data.getAllCount()) {
                            vp.setCurrentItem(index + 1);

                        } else if(index == data.getAllCount()){
                            Intent intent=new Intent(this, PsyResultActivity.class);
                            // Each extra is the number of questions answered with that letter; for
                            // example, aMap holding indexes 0 and 2 sends 2.
                            intent.putExtra("aMap",aMap.size());
                            intent.putExtra("bMap",bMap.size());
                            intent.putExtra("cMap",cMap.size());
                            intent.putExtra("dMap",dMap.size());
                            intent.putExtra("eMap",eMap.size());
                            intent.putExtra("fMap",fMap.size());
                            intent.putExtra("gMap",gMap.size());
                            intent.putExtra("hMap",hMap.size());
                            intent.putExtra("iMap",iMap.size());
                            startActivity(intent);
                        }

                    break;

            case R.id.psy_iv:
                // The top image opens the result screen with the counts so far, whatever the
                // current page.
                Intent intent=new Intent(this, PsyResultActivity.class);
                intent.putExtra("aMap",aMap.size());
                intent.putExtra("bMap",bMap.size());
                intent.putExtra("cMap",cMap.size());
                intent.putExtra("dMap",dMap.size());
                intent.putExtra("eMap",eMap.size());
                intent.putExtra("fMap",fMap.size());
                intent.putExtra("gMap",gMap.size());
                intent.putExtra("hMap",hMap.size());
                intent.putExtra("iMap",iMap.size());
                startActivity(intent);
                break;
            }

        }


    /**
     * Delivered on the main thread, so changing the pager and text views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        int position = event.getPosition();
        switch (event.getType()){
            case 1:
                // When the requested position reaches allCount, the next button's text changes,
                // and index is set so that the next press opens the results.
                if (position==data.getAllCount()) {
                    index=position;
                    tv_next.setText("提交");
                }
                    vp.setCurrentItem(position);
                    break;

            case 2:
                // Keyed by question index, so answering the same question again overwrites its
                // letter.
                answers.put(event.getPosition(),event.getMsg());
                // Rebuilds the letter maps from every answer so far (cleared first, so a changed
                // answer counts only under its new letter). For example, {0:A, 1:C, 2:A}
                // gives aMap size 2 and cMap size 1.
                for (HashMap<Integer, String> letterMap : Arrays.asList(aMap, bMap, cMap, dMap, eMap, fMap, gMap, hMap, iMap)) {
                    letterMap.clear();
                }
                for (int i : answers.keySet()) {
                      String value=answers.get(i);
                    // questions skipped without an answer have no entry
                    if (value == null) {
                        continue;
                    }
                    if (value.equals("A")){
                        aMap.put(i,value);
                    }else if (value.equals("B")){
                        bMap.put(i,value);
                    }else if (value.equals("C")){
                        cMap.put(i,value);
                    }else if (value.equals("D")){
                        dMap.put(i,value);
                    }else if (value.equals("E")){
                        eMap.put(i,value);
                    }else if (value.equals("F")){
                        fMap.put(i,value);
                    }else if (value.equals("G")){
                        gMap.put(i,value);
                    }else if (value.equals("H")){
                        hMap.put(i,value);
                    }else if (value.equals("I")){
                        iMap.put(i,value);
                    }
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar!=null) {
            immersionBar.destroy();
        }
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
