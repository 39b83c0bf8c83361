/*
 * Shows one question from the shared static list NewAnswerActivity.data, chosen by the "index"
 * argument that newInstance stores and onCreate reads back. onCreateView calls initview, which
 * binds the options to a ListViewAdapter, loads the question HTML into a WebView and, from the
 * question's type code "1" to "5", installs a click handler that writes the learner's answer back
 * into the shared list. For fill-in and short-answer questions, the typed text comes back from the
 * adapter through saveEditData. The fragment is on the EventBus from onCreate to onDestroy. Either
 * the activity's isShow flag or a type-2 MessageEvent reveals the correct answer and disables the
 * option list.
 */
package com.cn.elnenix.room.newAnswer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.activity.ketang_.adapter.GridImageAdapter;
import com.cn.elnenix.room.newAnswer.adapter.ListViewAdapter;
import com.cn.elnenix.room.newAnswer.bean.BaseSmartTestBean;
import com.cn.elnenix.room.newAnswer.bean.SelectBean;
import com.cn.elnenix.room.newAnswer.event.MessageEvent;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("ValidFragment")
public class QuestionItemFragent extends BaseFragment implements ListViewAdapter.SaveEditData {
    private TextView currentTitle;

    private TextView totleTitle;

    private TextView titleType;

    private View rootView;

    private WebView titleWebView;

    private NoScrollListview mListView;

    private ListViewAdapter listViewAdapter;

    private int index;

    private GridImageAdapter adapter;

    private BaseSmartTestBean.DataBean dataBean;

    private StringBuffer sb;

    private LinearLayout linearLayout;

    private TextView tv_right_answer;

    /**
     * Copied from the host activity each time the view is created; when true, the answer is shown
     * at once.
     */
    private boolean isShow;

    /**
     * Set to false once showAnswer has run.
     */
    private boolean isCheack = true;

    /**
     * Text typed into each blank of this question, keyed by the blank's position.
     */
    private HashMap<Integer, String> blankAnswers = new HashMap<>();

    /**
     * Keyed by question index; this fragment only ever stores its own index, mapped to the
     * blankAnswers map.
     */
    private HashMap<Integer, HashMap<Integer, String>> blankAnswersByQuestion = new HashMap<>();

    /**
     * Rebuilt from blankAnswers on every blank edit and handed to the question as its fill
     * answers.
     */
    private List<String> myFill = new ArrayList<>();//填空

    /**
     * The index goes into the arguments bundle so that onCreate can read it again after the
     * fragment is recreated.
     */
    public static QuestionItemFragent newInstance(int index) {
        QuestionItemFragent myFragment = new QuestionItemFragent();
        Bundle args = new Bundle();
        args.putInt("index", index);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.pager_item;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, index keeps 0 and dataBean stays null.
        if (getArguments() != null) {
            index = getArguments().getInt("index", 0);
            // dataBean is the same object that later code reaches through
            // NewAnswerActivity.data.get(index), so a write through either path changes both.
            dataBean = NewAnswerActivity.data.get(index);
        }
        // Paired with unregister in onDestroy; onCreate runs once per instance, so the fragment is
        // registered only once.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only on the first call and reused afterwards, but initview
        // still runs every time, finding the views again and building a new adapter.
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }

        // The cast requires the host to be NewAnswerActivity; any other host throws
        // ClassCastException.
        isShow = ((NewAnswerActivity) getActivity()).isShow;
        EventBus.getDefault().post(new MessageEvent(-1, 4));
        initview();
        // Any mode code other than "1" to "4" leaves the navigation bar without a back button or
        // title.
        switch (NewAnswerActivity.mModelType) {
            case "1":
                initNavBack();
                initNavigation("智能练习");
                break;
            case "2":
                initNavBack();
                initNavigation("收藏题目");
                break;
            case "3":
                initNavBack();
                initNavigation("错题练习");
                break;
            case "4":
                initNavBack();
                initNavigation("模拟考试");
                break;
            default:
                break;
        }
        return rootView;
    }

    private void initview() {
        sb = new StringBuffer();//拼接答案
        titleType = (TextView) rootView.findViewById(R.id.tv_paper_name);
        titleWebView = (WebView) rootView.findViewById(R.id.richText);//标题
        currentTitle = (TextView) rootView.findViewById(R.id.tv_sequence);//当前
        totleTitle = (TextView) rootView.findViewById(R.id.tv_total_count);//总数
        mListView = (NoScrollListview) rootView.findViewById(R.id.lv_view);//非简答题
        linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_right_answer);//显示答案
        tv_right_answer = (TextView) rootView.findViewById(R.id.tv_right_answer);//正确答案
        // The adapter gets the options, the list and this question's index; registering this
        // fragment as SaveEditData routes blank and essay edits to saveEditData.
        listViewAdapter = new ListViewAdapter(getActivity(), dataBean.getChoiceOption(), mListView, index);
        mListView.setAdapter(listViewAdapter);
        listViewAdapter.setSaveListener(this);
        totleTitle.setText(NewAnswerActivity.data.size() + "");//总题数

        // Only the current number and a slash go here, with the total in its own view; for
        // example, index 2 of 10 questions shows "3/" next to "10".
        currentTitle.setText((index + 1) + "/");

        iniData();
        // The title must already be loading (iniData) before the type-specific list behaviour is
        // set up here.
        loadData(NewAnswerActivity.data.get(index).getType());
        if (isShow) {
            showAnswer();
        }
    }

    private void showAnswer() {
        isCheack = false;
        linearLayout.setVisibility(View.VISIBLE);
        try {
            // Switching on a null string throws NullPointerException, so a question with no answer
            // leaves the answer text unset, and the list below is still disabled.
            switch (NewAnswerActivity.data.get(index).getAnswer()) {
                case "0":
                    tv_right_answer.setText("错");
                    break;
                case "1":
                    tv_right_answer.setText("对");
                    break;
                default:
                    RichText.from(NewAnswerActivity.data.get(index).getAnswer()).into(tv_right_answer);
                    break;
            }
        } catch (NullPointerException e) {
        }
        // Once the answer is shown, no further click can change myAnswer.
        mListView.setEnabled(false);//禁止点击
    }

    private void loadData(String mQuestionType) {
        switch (mQuestionType) {
            case "1":
                titleType.setText("【单选题】");
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);//设置单选模式
                //单选listview点击
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listViewAdapter.notifyDataSetChanged();
                        // A first guess taken from the clicked row; the loop below overwrites it
                        // with the checked row.
                        dataBean.setMyAnswer(dataBean.getChoiceOption().get(position).getSelect());
                        long[] ids = mListView.getCheckedItemIds();//获取选中的id数组
                        for (int i = 0; i < ids.length; i++) {
                            // The checked item id is used as an index into getChoiceOption, so
                            // adapter ids must equal option positions.
                            NewAnswerActivity.data.get(index).setMyAnswer(dataBean.getChoiceOption().get((int) ids[i]).getSelect());//选中值
                            EventBus.getDefault().post(new MessageEvent(index + 1, 1));
                        }
                    }
                });
                break;
            case "2":
                titleType.setText("【多选题】");
                mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);//设置多选模式
                //多选listview点击
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listViewAdapter.notifyDataSetChanged();
                        dataBean.setMyAnswer(dataBean.getChoiceOption().get(position).getSelect());//单个答案
                        long[] ids = mListView.getCheckedItemIds();//获取选中的id数组
                        for (int i = 0; i < ids.length; i++) {
                            // Joins the select value of every checked option in id order; for
                            // example, options A and C checked give "A,C,", which is trimmed to
                            // "A,C" below.
                            sb.append(dataBean.getChoiceOption().get((int) ids[i]).getSelect()).append(",");
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);//删除最后一个‘，’
                        }
                        // When nothing is checked the answer becomes an empty string; sb is then
                        // cleared, so the next click rebuilds the answer from scratch.
                        NewAnswerActivity.data.get(index).setMyAnswer(sb.toString());//多选的多个答案
                        sb.setLength(0);
                    }
                });
                break;
            case "3":
                titleType.setText("【判断题】");
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);//设置单选模式
                //判断题listview点击
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listViewAdapter.notifyDataSetChanged();
                        String mAnswer;
                        // Only row 1 means 错 and every other row means 对, so the options must list
                        // 对 first and 错 second.
                        if (position == 1) {
                            mAnswer = "错";
                            NewAnswerActivity.data.get(index).setMyAnswer(mAnswer);//判断题答案
                        } else {
                            mAnswer = "对";
                            NewAnswerActivity.data.get(index).setMyAnswer(mAnswer);//判断题答案
                        }
                        EventBus.getDefault().post(new MessageEvent(index + 1, 1));
                    }
                });
                break;
            case "4":
                //填空题listview
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // For fill-in questions a click only refreshes the rows and posts the
                        // event; the answers themselves arrive through saveEditData.
                        listViewAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new MessageEvent(index + 1, 1));
                    }
                });
                break;
            case "5":
                listViewAdapter.notifyDataSetChanged();
                //简答题listview
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listViewAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new MessageEvent(index + 1, 1));
                    }
                });
                break;
        }
    }

    /**
     * Loads the raw title first, then imageFillWidth loads the resized HTML, which replaces the
     * first page.
     */
    private void iniData() {//加载数据
        titleWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//使页面有滚动条
        titleWebView.getSettings().setSupportZoom(false);//不允许缩放
        titleWebView.setHorizontalScrollBarEnabled(false);//禁止水平滚动条
        titleWebView.setVerticalScrollBarEnabled(false);//禁止垂直滚动条
        loadTitle(titleWebView);
        imageFillWidth(titleWebView);
    }


    /**
     * Delivered on the main thread because showAnswer changes views; only type 2 is handled, and
     * ResultReportActivity posts MessageEvent(0, 2) when it closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getType()) {
            case 2://显示答案
                showAnswer();
                break;
            default:
                break;
        }
    }

    @Override
    public void saveEditData(int position, String content, int type) {
        switch (type) {
            case 1:
                // Type 1 is a blank edit: the text is stored under its blank position.
                blankAnswers.put(position, content);
                blankAnswersByQuestion.put(index, blankAnswers);
                myFill.clear();
                // Walks blanks 0 to fillNum-1, so blanks not yet typed become null entries; for
                // example, fillNum 3 with only blank 1 typed gives [null, "x", null].
                for (int i = 0; i < NewAnswerActivity.data.get(index).getFillNum(); i++) {
                    myFill.add(blankAnswersByQuestion.get(index).get(i));
                    NewAnswerActivity.data.get(index).setmFill(myFill);
                }
                break;
            case 2:
                // Type 2 is the short-answer text; null content leaves the previous answer in
                // place.
                if (content != null) {
                    NewAnswerActivity.data.get(index).setMyAnswer(content);
                }
                break;
            default:
                break;
        }
    }


    /**
     * WebView加载题目的HTML内容
     */
    private void loadTitle(WebView webView) {
        // With a null base URL, relative links and image paths in the title HTML do not resolve.
        webView.loadDataWithBaseURL(null, dataBean.getTitle(), "text/html", "UTF-8", null);
    }

    /**
     * 调整题目中视频和图片的尺寸后重新加载
     */
    private void imageFillWidth(WebView webView) {
        // Jsoup wraps the fragment in html, head and body elements, and doc.toString() later sends
        // that whole document to the WebView.
        Document doc = Jsoup.parse(dataBean.getTitle());
        Elements embeds = doc.getElementsByTag("video");
        for (Element element : embeds) {
            element.attr("width", "100%").attr("height", "auto");
        }
        // 带有embed标签的时候的读取
        doc.select("embed").tagName("video");
        Elements imgs = doc.getElementsByTag("img");
        for (int i = 0; i < imgs.size(); i++) {
            Element element = imgs.get(i);
            // This replaces any inline style the image already had.
            element.attr("style", "width: auto; height: auto;");
        }
        webView.loadDataWithBaseURL(null, doc.toString(), "text/html", "UTF-8", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sizes a ListView to the full height of its rows by measuring each row with unspecified
     * bounds, then adding one divider between each pair of rows.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {

        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // Without an adapter there is nothing to measure, so the height stays as it is.
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
// 获取listview的每一个item
            View listItem = listAdapter.getView(i, null, listView);
// 测量item
            listItem.measure(0, 0);
// 获取item的高度
            totalHeight += listItem.getMeasuredHeight();
        }
// 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
// 设置高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
// 设置参数
        listView.setLayoutParams(params);
    }

}
