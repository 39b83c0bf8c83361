/*
 * Feeds a ListView with the answer rows of one question, picked by index from the shared
 * NewAnswerActivity.data list. The question's type string decides both the row count and one of
 * four row layouts: one row per option for types "1" and "2", two true/false rows for "3", one
 * input per blank for "4", and a single essay box for any other type. Choice rows render option
 * HTML, with images loaded through Glide into URLDrawable, and their colours follow the ListView's
 * checked state. Typed blank and essay text goes to the SaveEditData listener, which must be set
 * through setSaveListener before any field can change text.
 */
package com.cn.elnenix.room.newAnswer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.newAnswer.NewAnswerActivity;
import com.cn.elnenix.room.newAnswer.bean.BaseSmartTestBean;
import com.cn.elnenix.room.newAnswer.bean.SelectBean;
import com.cn.elnenix.room.newAnswer.event.MessageEvent;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ListViewAdapter extends BaseAdapter {
    /**
     * Watcher built for the most recently inflated blank row. Each blank row keeps its own
     * instance as its listener, so this field only ever holds the last one made.
     */
    private TextSwitcher textSwitcher;
    private List<SelectBean> selectBeans;
    private Context context;
    private String type;
    //最多选择,单选
    private static final int TYPE_MORE = 0;
    //判断
    private static final int TYPE_JUDGE = 1;
    //填空
    private static final int TYPE_BLANK = 2;
    //简答
    private static final int TYPE_SHORT = 3;
    /**
     * Position inside NewAnswerActivity.data of the question this adapter shows. It is fixed at
     * construction, and every row reads its question through it.
     */
    private int index;
    private List<BaseSmartTestBean.DataBean> data;
    /**
     * Fill answers of that question, read once in the constructor. getView restores each blank's
     * text from this list.
     */
    private List<String> mFill;
    /**
     * Receives every typed change. The text watchers call it directly, so it must be set through
     * setSaveListener before a blank or essay field changes text.
     */
    private SaveEditData saveEditData;
    /**
     * The list this adapter fills. Its checked-item state decides the option and true/false
     * backgrounds.
     */
    private ListView lv;
    private HashMap<String, String> imageHolderMap = new HashMap<String, String>();

    /**
     * Holds non-empty fill-in answers keyed by row position. blankAnswersByQuestion files this map
     * under the question index.
     */
    private HashMap<Integer, String> blankAnswers = new HashMap<>();
    /**
     * Maps a question index to the blankAnswers map. Only this adapter's index is ever used as a
     * key, so it holds at most one entry.
     */
    private HashMap<Integer, HashMap<Integer, String>> blankAnswersByQuestion = new HashMap<>();

    /**
     * Callback for typed text. Flag 1 marks a fill-in blank at the given row position, and flag 2
     * marks the essay answer.
     */
    public interface SaveEditData {

        void saveEditData(int position, String content, int flag);
    }

    /**
     * NewAnswerActivity.data must already hold an entry at index, because getmFill is read on it
     * here. RichText's cache directory is initialised first.
     */
    public ListViewAdapter(Context context, List<SelectBean> selectBeans, ListView lv, int index) {
        super(context);
        RichText.initCacheDir(context);
        this.selectBeans = selectBeans;
        this.lv = lv;
        this.context = context;
        this.index = index;
        data = NewAnswerActivity.data;
        mFill = NewAnswerActivity.data.get(index).getmFill();
    }

    @Override
    public int getViewTypeCount() {
        //返回布局查看全部数
        return 4;
    }

    @Override
    public int getCount() {
        // The default of one row covers the essay type and any unknown type string. Example: type
        // "3" gives 2 rows (true and false), and type "4" with a fill count of 3 gives 3 blanks.
        int size = 1;
        if (data.size() == 0) return 0;
        switch (data.get(index).getType()) {
            case "1":
            case "2":
                size = selectBeans.size();
                break;
            case "3":
                size = 2;
                break;
            case "4":
                //多空填空
                size = NewAnswerActivity.data.get(index).getFillNum();
                break;
        }
        return size;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {

        return true;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself. The true/false rows rely on this and read item 0 as
        // true.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        int value = 3;
        try {
            if (data.size() == 0) {
                return TYPE_MORE;
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        if (data != null&&data.size()>0){
            // The type string is kept in the field, and the switch below reads it from there.
            type = data.get(index).getType();
        }
        switch (type) {
            case "1":
            case "2":
                value = TYPE_MORE;
                break;
            case "3":
                value = TYPE_JUDGE;
                break;
            case "4":
                value = TYPE_BLANK;
                break;
            default:
                value = TYPE_SHORT;
                break;
        }
        return value;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        Holder holder = null;
        Holder3 holder3 = null;
        Holder4 holder4 = null;
        Holder5 holder5 = null;

        // A new row inflates the layout for its view type and attaches a holder. Blank and essay
        // rows get their text watcher here, once per view, so a recycled row keeps the watcher it
        // was created with.
        if (convertView == null) {
            switch (type) {
                case TYPE_MORE:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.nlistview_item, null);
                    holder = new Holder(convertView);
                    convertView.setTag(holder);
                    break;
                case TYPE_JUDGE:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_judge, null);
                    holder3 = new Holder3(convertView);
                    convertView.setTag(holder3);
                    break;
                case TYPE_BLANK:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_blank, null);
                    holder4 = new Holder4(convertView);
                    // TextSwitcher reads the row position from this tag, so the tag must be set
                    // before any text change.
                    holder4.option.setTag(position);
                    textSwitcher = new TextSwitcher(holder4);
                    holder4.option.addTextChangedListener(textSwitcher);
                    // The hint numbers blanks from 1, so row 0 asks for blank 1.
                    holder4.option.setHint("请输入第" + (position + 1) + "个空的答案");
                    convertView.setTag(holder4);
                    break;
                case TYPE_SHORT:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_short, null);
                    holder5 = new Holder5(convertView);
                    convertView.setTag(holder5);
                    // The essay watcher also reads its position from this tag, so the tag is set
                    // before the watcher is added.
                    holder5.content.setTag(position);
                    holder5.content.addTextChangedListener(new EditTextSwitcher(holder5));
                    holder5.img_file.setVisibility(View.GONE);
                    break;
            }
        } else {
            // A recycled row reuses its holder. For blanks, the tag moves to the new position so
            // that later edits are saved under the row now shown.
            switch (type) {
                case TYPE_MORE:
                    holder = (Holder) convertView.getTag();
                    break;
                case TYPE_JUDGE:
                    holder3 = (Holder3) convertView.getTag();
                    break;
                case TYPE_BLANK:
                    holder4 = (Holder4) convertView.getTag();
                    holder4.option.setTag(position);
                    break;
                case TYPE_SHORT:
                    holder5 = (Holder5) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_MORE:
                holder.ctv.setText(selectBeans.get(position).getSelect());
                final TextView optionView = holder.optionText;

                //选项内容判断是否显示图片
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        URLDrawable urlDrawable = new URLDrawable();
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.placeholder);
                        // Integer.MIN_VALUE is Glide's original-size value, so the bitmap keeps
                        // its own pixel size before the 1.5 scaling below.
                        options.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        Glide.with(context).asBitmap().load(source).apply(options).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                urlDrawable.bitmap = resource;
                                //TODO 需要根据屏幕密度添加合适的系数
                                urlDrawable.width = (int) (1.5f * resource.getWidth());
                                // The sizes go into this drawable's own fields. Example: a 100×40
                                // bitmap gives width 150 and height 60, with bounds from 0,0 to
                                // 200,60.
                                urlDrawable.height = (int) (1.5f * resource.getHeight());
                                //根据图片宽高设置图片位置
                                urlDrawable.setBounds(0, 0, urlDrawable.width + 50, urlDrawable.height);
                                // The drawable has no bounds until this callback runs. Setting the
                                // same text again makes the TextView lay out with the drawable's
                                // new bounds.
                                optionView.setText(optionView.getText());//按新的尺寸重新排版
                            }
                        });

                        return urlDrawable;
                    }
                };

                holder.optionText.setText(Html.fromHtml(selectBeans.get(position).getValue(), imgGetter, null));

                // The option's background and text colour follow whether the ListView has this
                // position checked.
                updateBackground(position, holder.ctv);

                // Every row binding, of any type, posts this same event.
                EventBus.getDefault().post(new MessageEvent(5, true));
                break;
            case TYPE_JUDGE:
                // Row 0 shows true and row 1 shows false, following the two-row count given for
                // type "3".
                int item = (int) getItem(position);
                if (item == 0) {
                    holder3.option.setText("对");
                } else {
                    holder3.option.setText("错");
                }
                // The true/false background follows the ListView's checked state, in the same way
                // as option rows.
                updateJudgeBackground(position, holder3.ctv);
                EventBus.getDefault().post(new MessageEvent(5, true));
                break;
            case TYPE_BLANK:
                try {
                    // setText fires TextSwitcher, so restoring a saved blank also saves it again
                    // through saveEditData with flag 1. A fill list that is null or has no entry
                    // for this row leaves the field's text as it was.
                    if (NewAnswerActivity.data.get(index).getmFill() != null && NewAnswerActivity.data.get(index).getmFill().size() > position) {
                        holder4.option.setText(mFill.get(position));
                    }
                } catch (NullPointerException e) {
                }
                EventBus.getDefault().post(new MessageEvent(5, true));
                break;
            case TYPE_SHORT:
                try {
                    if (NewAnswerActivity.data.get(index).getMyAnswer() != null || NewAnswerActivity.data.get(index).getMyAnswer().length() > 0) {
                        holder5.content.setText(NewAnswerActivity.data.get(index).getMyAnswer());
                    }
                } catch (NullPointerException e) {
                }
                EventBus.getDefault().post(new MessageEvent(5, true));
                break;
        }
        return convertView;
    }


    /**
     * Views of a choice row: the option label and the text view that shows the option HTML.
     */
    class Holder {
        public TextView ctv;
        public TextView optionText;

        public Holder(View view) {
            ctv = (TextView) view.findViewById(R.id.ctv_name);
            optionText = (TextView) view.findViewById(R.id.web_view);
        }
    }

    /**
     * Views of a true/false row: the checkable label and the text that reads 对 or 错.
     */
    class Holder3 {
        CheckedTextView ctv;
        TextView option;

        public Holder3(View view) {
            ctv = (CheckedTextView) view.findViewById(R.id.ctv_name);
            option = (TextView) view.findViewById(R.id.tv_option);
        }
    }

    /**
     * The single input of a blank row. Its tag holds the row position.
     */
    class Holder4 {
        private EditText option;

        public Holder4(View view) {
            option = (EditText) view.findViewById(R.id.ed_option);
        }
    }

    /**
     * Views of the essay row. The file image is hidden when the row is created.
     */
    class Holder5 {
        private EditText content;
        private ImageView img_file;
        private ImageView img_fe_camera;

        public Holder5(View convertView) {
            content = (EditText) convertView.findViewById(R.id.edit_content);
            img_fe_camera = (ImageView) convertView.findViewById(R.id.img_fe_camera);
            img_file = (ImageView) convertView.findViewById(R.id.img_file);
        }
    }

    /**
     * Watches one blank's EditText. The position comes from the field's tag at each change and not
     * from construction, so a recycled view saves under its current row.
     */
    class TextSwitcher implements TextWatcher {
        private Holder4 mHolder;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //得到position对应的记录位置
            int position = (int) mHolder.option.getTag();
            // Every change is saved with flag 1, empty text included. Only non-empty text reaches
            // blankAnswers.
            saveEditData.saveEditData(position, s.toString(), 1);
            if (s.length() > 0) {
                blankAnswers.put(position, s.toString());
                // The same blankAnswers map object is stored each time, so the put only makes sure
                // the entry exists. Example: typing "ab" in row 1 leaves blankAnswers holding 1 to
                // "ab". Clearing that field later leaves "ab" in the map, because empty text is
                // never put.
                blankAnswersByQuestion.put(index,blankAnswers);
            }
        }

        public TextSwitcher(Holder4 mHolder) {
            this.mHolder = mHolder;
        }
    }

    //简答展示
    class EditTextSwitcher implements TextWatcher {
        private Holder5 mHolder;

        public EditTextSwitcher(Holder5 mHolder) {
            this.mHolder = mHolder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //得到item position对应的记录位置
            int position = (int) mHolder.content.getTag();
            saveEditData.saveEditData(position, s.toString(), 2);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 根据选择到的数据来改变背景
     *
     * @param position
     * @param ctv
     */
    private void updateBackground(int position, TextView ctv) {
        int id;
        if (lv.isItemChecked(position)) {
            id = R.mipmap.option_btn_single_checked;
            ctv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            id = R.mipmap.option_btn_single_normal;
            ctv.setTextColor(Color.parseColor("#19a2ff"));
        }
        ctv.setBackgroundDrawable(mContext.getResources().getDrawable(id));
    }

    /**
     * 根据选择到的数据来改变背景
     *
     * @param position
     * @param ctv
     */
    private void updateJudgeBackground(int position, CheckedTextView ctv) {
        int id;
        if (lv.isItemChecked(position)) {
            id = R.drawable.radio_checked;
            ctv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            id = R.drawable.radio_uncheck;
            ctv.setTextColor(Color.parseColor("#19a2ff"));
        }
        ctv.setBackgroundDrawable(mContext.getResources().getDrawable(id));
    }

    /**
     * Must be called before any blank or essay text changes, since both watchers call the listener
     * directly.
     */
    public void setSaveListener(SaveEditData saveListener) {
        this.saveEditData = saveListener;
    }

    /**
     * 自定义BitmapDrawable将Bitmap交给我们自己管理
     *
     */
    public static class URLDrawable extends BitmapDrawable {
        protected Bitmap bitmap;
        protected int width;
        protected int height;
        private Rect mDestRect;
        private Rect mSrcRect;
        private Rect rect;

        @Override
        public void draw(Canvas canvas) {
            // Uses this drawable's own width and height. The destination is 20 px wider than the
            // source: with width 150, the source is 180 wide and the destination 200.
            mSrcRect = new Rect(0, 0, width + 30, height);
            mDestRect = new Rect(0, 0, width + 50, height);
            if (bitmap != null) {
                rect = new Rect(0, 0, width, height);
                canvas.drawBitmap(bitmap, mSrcRect, mDestRect, getPaint());
            }
        }
    }
}
