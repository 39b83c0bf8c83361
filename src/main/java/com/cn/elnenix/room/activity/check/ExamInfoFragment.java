/*
 * Displays one exam question from ExamInfoActivity.questionList, chosen by index, and writes the
 * student's answer back onto that shared question object. It renders the title HTML in a WebView
 * and sets the list's choice mode by question type. For some types it posts a MessageEvent on
 * EventBus after each tap. Blank and text answers arrive from the adapter through saveEditData,
 * and attachment clicks arrive through onAttachmentClick, which opens a file picker. Picked files
 * are uploaded as multipart to FILE_UPLOAD, and the DES-decoded reply is stored on the question.
 * Network callbacks post to mUIHandler, so handleMessage does the view work.
 */
package com.cn.elnenix.room.activity.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.elnenix.room.ApiConst;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseFragment;
import com.cn.elnenix.room.activity.check.bean.ExamInfoBean;
import com.cn.elnenix.room.newAnswer.NoScrollListview;
import com.cn.elnenix.room.newAnswer.bean.UpLoadBean;
import com.cn.elnenix.room.newAnswer.event.MessageEvent;
import com.cn.elnenix.room.util.DESUtil;
import com.ess.filepicker.FilePicker;
import com.ess.filepicker.model.EssFile;
import com.google.gson.Gson;
import com.lidroid.xutils.util.MimeTypeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressLint("ValidFragment")
public class ExamInfoFragment extends BaseFragment implements ExamAdapter.SaveEditData, ExamAdapter.onMyClick {
    /**
     * Position of this page's question in ExamInfoActivity.questionList; every answer read and
     * write goes through questionList.get(index).
     */
    private int index;
    private View conentView;
    private NoScrollListview mListView;
    private LinearLayout linearLayout;
    private WebView tv_title;
    private TextView currentTitle;
    private TextView tv_right_answer;
    private TextView totleTitle;
    private TextView titleType;
    /**
     * Scratch buffer for the multiple-choice listener, reused across taps.
     */
    private StringBuffer sb;
    private ExamAdapter nListViewAdapter;
    private String questionListType;
    private ExamInfoBean.DataBean.QuestionListBean questionListBean;
    private String answrer;
    /**
     * Files picked and waiting to be sent by upLoad.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Fill-in answers for this question keyed by blank number, counting from 0; onCreateView seeds
     * them from the saved mFill.
     */
    private HashMap<Integer, String> blankAnswers = new HashMap<>();
    /**
     * Maps this page's index to blankAnswers; saveEditData reads the blanks back through it.
     */
    private HashMap<Integer, HashMap<Integer, String>> blankAnswersByQuestion = new HashMap<>();
    /**
     * Answer list rebuilt on every blank edit, with one entry per blank.
     */
    private List<String> myFill = new ArrayList<>();
    /**
     * Name, URL and type of each uploaded attachment, kept as parallel lists in server order; they
     * grow with each successful upload until the clear action empties them.
     */
    private List<String> fileName = new ArrayList<>();
    private List<String> fileUrl = new ArrayList<>();
    private List<String> fileType = new ArrayList<>();

    public ExamInfoFragment() {
        super();
    }

    /**
     * Looks up the question at once so questionListType is set from its type; index must be a
     * valid position in questionList.
     */
    public ExamInfoFragment(int index) {
        this.questionListBean = ExamInfoActivity.questionList.get(index);
        this.questionListType = questionListBean.getType();
        this.index = index;
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);// 系统重建时用无参构造，题号从参数里取回
        setArguments(bundle);
    }

    /******************************
     * 消息处理
     ******************************/
    @Override
    public void handleMessage(Message msg) {
        // Runs on the handler's thread, so adapter refreshes and loading-view changes requested
        // from network callbacks happen here.
        switch (msg.what) {
            case OK:
                // OK is sent after a successful upload so the list redraws with the new attachment
                // data.
                nListViewAdapter.notifyDataSetChanged();
                hideActivityLoadingView();
                break;
            case 10013:// 上传失败：回到主线程再隐藏加载框、提示
                hideActivityLoadingView();
                // The network-failure path sends no text, so only a server-reported failure shows
                // a toast.
                if (msg.obj != null) {
                    showToast((String) msg.obj);
                }
                break;
        }
        super.handleMessage(msg);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_exam_info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the index from arguments so the page behaves the same whether it was built by the
        // indexed constructor or re-created by the system.
        index = getArguments().getInt("index");
        questionListBean = ExamInfoActivity.questionList.get(index);
        if (questionListBean.getmFill() != null) {// 已填的空先记下：重建的页改一个空时，其余的空不丢
            for (int i = 0; i < questionListBean.getmFill().size(); i++) {
                blankAnswers.put(i, questionListBean.getmFill().get(i));
            }
        }
        // A view already inflated for this fragment is reused, but initView and loadData still run
        // to rebind the widgets to it.
        if (null == conentView) {
            conentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        initView(conentView);
        loadData();
        initNavBack();
        initNavigation("考核");
        return conentView;
    }

    private void initView(View rootView) {
        sb = new StringBuffer();
        titleType = (TextView) rootView.findViewById(R.id.tv_paper_name);
        tv_title = (WebView) rootView.findViewById(R.id.richText);
        currentTitle = (TextView) rootView.findViewById(R.id.tv_sequence);
        totleTitle = (TextView) rootView.findViewById(R.id.tv_total_count);
        mListView = (NoScrollListview) rootView.findViewById(R.id.lv_view);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_right_answer);
        tv_right_answer = (TextView) rootView.findViewById(R.id.tv_right_answer);
        // For the third of ten questions the header reads "3/" next to "10", because index counts
        // from 0.
        totleTitle.setText("" + ExamInfoActivity.questionList.size());
        currentTitle.setText(index + 1 + "/");
        // The adapter also gets the index and this fragment as both listeners, so edits and
        // attachment clicks come back to saveEditData and onAttachmentClick.
        nListViewAdapter = new ExamAdapter(getActivity(), mListView, index);
        nListViewAdapter.setSaveListener(this);
        mListView.setAdapter(nListViewAdapter);
        nListViewAdapter.setAttachmentClickListener(this);
        tv_title.setHorizontalScrollBarEnabled(false);
        tv_title.setVerticalScrollBarEnabled(false);
        // loadTitle and imageFillWidth both load the title into the same WebView; the second load,
        // with resized media, is the one left showing.
        loadTitle(tv_title);
        imageFillWidth(tv_title);
    }

    private void loadData() {
        String type = ExamInfoActivity.questionList.get(index).getType();
        // The type string selects the list mode and how a tap becomes an answer; types other than
        // "1" to "5" leave the list without a click listener.
        switch (type) {
            case "1":
                titleType.setText("【单选题】");
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        nListViewAdapter.notifyDataSetChanged();
                        // The tapped option's select value becomes the answer. It is then set
                        // again from the checked item ids, which are used directly as option
                        // indexes, with an event posted for each one.
                        questionListBean.setStudentAnswer(questionListBean.getChoiceOption().get(position).getSelect());
                        long[] ids = mListView.getCheckedItemIds();
                        for (int i = 0; i < ids.length; i++) {
                            ExamInfoActivity.questionList.get(index).setStudentAnswer(questionListBean.getChoiceOption().get((int) ids[i]).getSelect());
                            EventBus.getDefault().post(new MessageEvent(index+1,1));
                        }
                    }

                });
                break;
            case "2":
                titleType.setText("【多选题】");
                mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        nListViewAdapter.notifyDataSetChanged();
                        // The answer set here from the tapped row is overwritten below by the
                        // joined list of all checked options.
                        questionListBean.setStudentAnswer(questionListBean.getChoiceOption().get(position).getSelect());
                        long[] ids = mListView.getCheckedItemIds();
                        for (int i = 0; i < ids.length; i++) {
                            // Every checked option's select value is appended with a comma, so
                            // checking A and C yields "A,C" after the trailing comma is removed.
                            String select = questionListBean.getChoiceOption().get((int) ids[i]).getSelect();
                            sb.append(select).append(",");
                        }
                        // 如果sb包含内容，则去掉最后面多余的","
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        ExamInfoActivity.questionList.get(index).setStudentAnswer(sb.toString());
                        // sb is a field shared by all taps, so it is emptied for the next one.
                        sb.setLength(0);
                    }
                });
                break;
            case "3":
                titleType.setText("【判断题】");
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        nListViewAdapter.notifyDataSetChanged();
                        // The second row stores "0" and any other row stores "1", so tapping the
                        // first row records "1".
                        if (position == 1) {
                            ExamInfoActivity.questionList.get(index).setStudentAnswer("0");
                        } else {
                            ExamInfoActivity.questionList.get(index).setStudentAnswer("1");
                        }
                        EventBus.getDefault().post(new MessageEvent(index+1,1));
                    }

                });
                break;
            case "4":
                titleType.setText("【填空题】");
                // For fill-in and short-answer types, taps only redraw the list and post an event;
                // the answer text itself arrives through saveEditData.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        nListViewAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new MessageEvent(index+1,1));
                    }
                });
                break;
            case "5":
                titleType.setText("【简答题】");
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        nListViewAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new MessageEvent(index+1,1));
                    }
                });
                break;
        }
    }

    @Override
    public void saveEditData(int position, String answer, int type) {
        answrer = answer;
        switch (type) {
            case 1:
                blankAnswers.put(position, answer);
                blankAnswersByQuestion.put(index, blankAnswers);
                // Blanks never entered give null entries: with getFillNum() 3 and only blanks 0
                // and 2 entered, myFill is [a, null, c].
                myFill.clear();
                for (int i = 0; i < ExamInfoActivity.questionList.get(index).getFillNum(); i++) {// 每个空一项，按空的序号
                    myFill.add(blankAnswersByQuestion.get(index).get(i));
                    ExamInfoActivity.questionList.get(index).setmFill(myFill);
                }
                break;
            case 2:
                // A null text leaves the stored student answer as it was.
                if (null != answer) {
                    ExamInfoActivity.questionList.get(index).setStudentAnswer(answer);
                }
                break;
        }
    }

    // 简单使用
    private void loadTitle(WebView webView) {
        webView.loadDataWithBaseURL(null, ExamInfoActivity.questionList.get(index).getTitle(), "text/html", "UTF-8", null);
    }

    //图片自动缩放
    private void imageFillWidth(WebView webView) {
        // Parses the title as HTML so media can be resized before it is shown.
        Document doc = Jsoup.parse(ExamInfoActivity.questionList.get(index).getTitle());
        Elements videos = doc.getElementsByTag("video");
        for (Element element : videos) {
            // Videos are stretched to the WebView width, with auto height keeping their
            // proportions.
            element.attr("width", "100%").attr("height", "auto");
        }
        // Renames every embed element to video, so the WebView renders it as a video tag.
        doc.select("embed").tagName("video");
        Elements imgs = doc.getElementsByTag("img");
        for (int i = 0; i < imgs.size(); i++) {
            // Each image's inline style is replaced by auto width and height.
            imgs.get(i).attr("style", "width: auto; height: auto;");
        }
        webView.loadDataWithBaseURL(null, doc.toString(), "text/html", "UTF-8", null);
    }

    @Override
    public void onAttachmentClick(View view) {
        switch (view.getId()) {
            case R.id.img_file:
                // Opens the picker for up to 10 files with the listed extensions; request code 1
                // is the value onActivityResult checks.
                FilePicker
                        .from(this)
                        .chooseForMimeType()
                        .setMaxCount(10)
                        .setFileTypes("png", "doc", "mp3", "txt", "mp4","pdf","ppt")
                        .requestCode(1)
                        .start();
                break;
            case R.id.tv_fe_color:
                // Empties every attachment list on this page and redraws the adapter.
                fileType.clear();
                fileUrl.clear();
                fileName.clear();
                files.clear();
                nListViewAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    //Fragment自己获取返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results the user confirmed from the picker call with code 1 are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            ArrayList<EssFile> essFileList = data.getParcelableArrayListExtra("extra_result_selection");
            StringBuilder builder = new StringBuilder();
            for (EssFile essFile : essFileList) {
                // Each picked path is appended to files, the list upLoad sends.
                files.add(new File(essFile.getAbsolutePath()));
                builder.append(essFile.getMimeType()).
                        append(" | ").
                        append(essFile.getName()).append("\n\n");
            }
            Log.e("TAG-----builder", files.toString());
            upLoad();
        }
    }

    private void upLoad() {
        // The loading view stays up until handleMessage receives OK or 10013.
        showActivityLoadingView();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        if (files != null) {
            for (File file : files) {
                String fileType = MimeTypeUtils.getMimeType(file.getName());
                // Every file goes under the same form field "files", with a MIME type guessed from
                // its file name.
                multipartBodyBuilder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse(fileType), file));
            }
        }

        // 创建RequestBody
        RequestBody body = multipartBodyBuilder.build();

        // 创建OkHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient();

        // 创建一个Request
        final Request request = new Request.Builder().url(ApiConst.FILE_UPLOAD).post(body).build();

        // 新建一个Call对象
        Call call = mOkHttpClient.newCall(request);

        // 请求加入调度，重写回调方法
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network error the pending files are dropped, and the empty failure message
                // hides the loading view.
                files.clear();
                mUIHandler.sendEmptyMessage(10013);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                // The response body is DES-decoded before being parsed as JSON into UpLoadBean.
                String des = DESUtil.decode("YOUR_DES_KEY", responseData);
                UpLoadBean upLoadBean = new Gson().fromJson(des, UpLoadBean.class);
                // Code "00" marks success. Each returned item appends its name, URL and type to
                // the lists, the lists are set on the question, hasAt becomes "1", and OK is sent
                // once per item.
                if (upLoadBean.getCode().equals("00")) {
                    int size = upLoadBean.getData().size();
                    for (int i = 0; i < size; i++) {
                        files.clear();
                        fileName.add(upLoadBean.getData().get(i).getName());
                        fileUrl.add(upLoadBean.getData().get(i).getUrl());
                        fileType.add(upLoadBean.getData().get(i).getType());

                        ExamInfoActivity.questionList.get(index).setFileName(fileName);
                        ExamInfoActivity.questionList.get(index).setFileUrl(fileUrl);
                        ExamInfoActivity.questionList.get(index).setFileType(fileType);
                        ExamInfoActivity.questionList.get(index).setHasAt("1");
                        mUIHandler.sendEmptyMessage(OK);
                    }
                } else {
                    files.clear();
                    // On a server-reported failure, hasAt stays "1" only if earlier uploads left
                    // names in fileName; the server's msg becomes the toast text.
                    ExamInfoActivity.questionList.get(index).setHasAt(fileName.isEmpty() ? "0" : "1");
                    mUIHandler.obtainMessage(10013, upLoadBean.getMsg()).sendToTarget();
                }
            }
        });
    }
}
