/*
 * Builds the answer rows for one exam question, the one at the index passed in, from the static
 * question list in ExamInfoActivity. The question's type string picks one of four row layouts: one
 * row per choice option, two true/false rows, one input per blank, or a single short-answer row
 * with its attached file names. Text typed into blank and short-answer rows goes out through
 * TextWatchers to the SaveEditData callback and into the shared blank-answer maps. Short-answer
 * text is also written back into the question bean. Clicks on attachment views go to the onMyClick
 * callback, so both callbacks must be set before those rows get text or clicks.
 */
package com.cn.elnenix.room.activity.check;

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
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseAdapter;
import com.cn.elnenix.room.activity.check.bean.ExamInfoBean;
import com.cn.elnenix.room.newAnswer.event.MessageEvent;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * data, selectBeans and mFill are captured once in the constructor, while getCount and
 * getItemViewType read ExamInfoActivity.questionList directly on each call.
 */
public class ExamAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Written only in TextSwitcher, where every value put is the static blankAnswers map itself,
     * so each key here points at that same shared map.
     */
    private HashMap<Integer, HashMap<Integer, String>> blankAnswersByQuestion = new HashMap<>();
    /**
     * Static, so it is shared by every ExamAdapter. It maps a blank's position to its text, and
     * blankAnswersByQuestion files it under the question index.
     */
    private static HashMap<Integer, String> blankAnswers = new HashMap<>();
    /**
     * The four values run from 0 to 3. That matches getViewTypeCount, since ListView needs every
     * view type to be below the count.
     */
    private static final int TYPE_MORE = 0;// 单项或多选
    private static final int TYPE_JUDGE = 1;// 判断
    private static final int TYPE_BLANK = 2;// 填空
    private static final int TYPE_SHORT = 3;// 简答

    private ListView lv;
    private Context context;
    private List<ExamInfoBean.DataBean.QuestionListBean> data;
    /**
     * Options of the question at index, read once in the constructor; getCount and the choice rows
     * both index into this list by position.
     */
    private List<ExamInfoBean.DataBean.QuestionListBean.ChoiceOptionBean> selectBeans;
    private List<String> mFill;
    /**
     * Position of the shown question in ExamInfoActivity.questionList; every question lookup in
     * this adapter goes through it.
     */
    private int index;
    private int size;
    /**
     * Stays null until setAttachmentClickListener is called.
     */
    private onMyClick attachmentClick;

    /**
     * ExamInfoActivity.questionList must already hold an entry at index, or the get calls throw.
     * Clearing the static blankAnswers also wipes blank answers gathered by any earlier adapter,
     * because the map is shared.
     */
    public ExamAdapter(Context context, ListView lv, int index) {
        super(context);
        blankAnswers.clear();// 清空填空题答案缓存
        RichText.initCacheDir(context);
        this.lv = lv;
        this.context = context;
        this.index = index;
        this.data = ExamInfoActivity.questionList;
        this.selectBeans = data.get(index).getChoiceOption();
        mFill = ExamInfoActivity.questionList.get(index).getmFill();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Example: for type "1" or "2" with four options, 4 rows; for "3", 2 rows (true and false);
     * for "4", getFillNum rows. Any other type keeps the default of 1, the single short-answer
     * row.
     */
    public int getCount() {
        int count = 1;
        String type = ExamInfoActivity.questionList.get(index).getType();
        switch (type) {
            case "1":
            case "2":
                count = selectBeans.size();
                break;
            case "3":
                count = 2;
                break;
            case "4":
                count = ExamInfoActivity.questionList.get(index).getFillNum();
                break;

        }
        return count;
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
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The type ignores position, so all rows of one question share one view type, and a recycled
     * convertView carries the holder class this switch expects.
     */
    @Override
    public int getItemViewType(int position) {
        String type = ExamInfoActivity.questionList.get(index).getType();
        int viewType;
        switch (type) {
            case "1":
            case "2":
                viewType = TYPE_MORE;
                break;
            case "3":
                viewType = TYPE_JUDGE;
                break;
            case "4":
                viewType = TYPE_BLANK;
                break;
            default:
                viewType = TYPE_SHORT;
                break;
        }
        return viewType;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Id and item are both the position itself; the judge case in getView casts getItem back to
     * Integer.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * First inflates or reuses a row and its holder, then fills that holder for this position.
     * Only the holder that matches itemViewType is non-null, so each case in the second switch
     * touches only its own holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        final int itemViewType = getItemViewType(position);
        Holder2 holder2 = null;
        Holder3 holder3 = null;
        Holder5 holder5 = null;
        if (convertView == null) {
            switch (itemViewType) {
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
                    holder2 = new Holder2(convertView);
                    // The watcher is attached once per inflated view and stays with it through
                    // recycling. It finds the row's current position from the EditText tag instead
                    // of capturing position here.
                    holder2.option.addTextChangedListener(new TextSwitcher(holder2));
                    convertView.setTag(holder2);
                    break;
                case TYPE_SHORT:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_short, null);
                    holder5 = new Holder5(convertView);
                    // Set only when the row is inflated; a short-answer question has one row, so
                    // the tag is 0.
                    holder5.content.setTag(position);
                    convertView.setTag(holder5);
                    // Added after the tag is set, so onTextChanged can read it.
                    holder5.content.addTextChangedListener(new EditTextSwitcher(holder5));
                    holder5.img_file.setOnClickListener(this);
                    break;
            }
        } else {
            switch (itemViewType) {
                case TYPE_MORE:
                    holder = (Holder) convertView.getTag();
                    break;
                case TYPE_JUDGE:
                    holder3 = (Holder3) convertView.getTag();
                    break;
                case TYPE_BLANK:
                    holder2 = (Holder2) convertView.getTag();
                    break;
                case TYPE_SHORT:
                    holder5 = (Holder5) convertView.getTag();
                    break;
            }
        }
        CharSequence text = null;
        switch (itemViewType) {
            case TYPE_MORE:
                // getSelect text goes in ctv and the HTML option body in optionText; position
                // indexes selectBeans directly, which getCount allows by returning
                // selectBeans.size() for types "1" and "2".
                holder.ctv.setText(selectBeans.get(position).getSelect());
                final TextView optionText = holder.optionText;
                // fromHtml calls this ImageGetter for each image tag while it parses, so each
                // image first gets an empty URLDrawable that Glide fills in later.
                text = Html.fromHtml(selectBeans.get(position).getValue(), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        final URLDrawable urlDrawable = new URLDrawable();
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.placeholder);
                        options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        Glide.with(context).asBitmap().load(source)
                                .apply(options).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                urlDrawable.bitmap = resource;
                                urlDrawable.bitmap = resource;
                                // Images are shown at 1.5 times their size: a 100x40 bitmap gives
                                // width 150 and height 60, and the bounds below become 200 by 60.
                                urlDrawable.width = (int) (resource.getWidth() * 1.5f);
                                urlDrawable.height = (int) (resource.getHeight() * 1.5f);
                                urlDrawable.setBounds(0, 0, urlDrawable.width + 50, urlDrawable.height);
                                optionText.setText(optionText.getText());// 图片到了：按它的尺寸重新排版
                            }
                        });
                        // Returned before loading ends. Its bounds are still empty, so it takes no
                        // space until onResourceReady sets them and resets the text.
                        return urlDrawable;
                    }
                }, null);
                holder.optionText.setText(text);
                // The checked look comes from the ListView's checked state at bind time, so a
                // change in checks shows only when the row is bound again.
                updateBackground(position, holder.ctv);
                // Posted on every bind of every row type, so one refresh can send several
                // identical events.
                EventBus.getDefault().post(new MessageEvent(5, true));
                break;
            case TYPE_JUDGE:
                // getItem returns the position boxed, so row 0 reads "对" and row 1 reads "错".
                if ((Integer) getItem(position) == 0) {
                    holder3.option.setText("对");
                } else {
                    holder3.option.setText("错");
                }
                updateJudgeBackground(position, holder3.ctv);
                EventBus.getDefault().post(new MessageEvent(5, true));
                break;
            case TYPE_BLANK:
                // The tag is set on every bind, also for a recycled row. The watchers read it to
                // know which position they are saving.
                holder2.option.setTag(position);
                // Blanks are numbered from 1 in the hint, so position 0 asks for the first blank.
                holder2.option.setHint("请输入第" + (position + 1) + "个空的答案");
                // setText fires TextSwitcher, so binding a row sends its stored answer to
                // saveEditData again with type 1. When the fill list is missing, the catch skips
                // setText and the EditText keeps its previous text.
                try {
                    if (data.get(index).getmFill() != null || data.get(index).getmFill().size() > 0) {
                        holder2.option.setText(data.get(index).getmFill().get(position));// 当前的答案，不是建页时的
                    }
                } catch (NullPointerException e) {

                }
                EventBus.getDefault().post(new MessageEvent(5, true));
                break;
            case TYPE_SHORT:
                // name stays null unless at least one file name is appended; that null hides
                // tv_fe_color below.
                StringBuilder name = null;
                try {
                    // size is a field, so when the file list is null it keeps the value from an
                    // earlier bind.
                    if (data.get(index).getStudentAnswer() != null && data.get(index).getStudentAnswer().toString().length() > 0) {
                        // This setText fires EditTextSwitcher, which writes the same text back as
                        // the student answer and calls saveEditData with type 2.
                        holder5.content.setText(data.get(index).getStudentAnswer().toString());
                    }
                    size = data.get(index).getFileName().size();
                } catch (NullPointerException e) {

                }
                // Each name gets a trailing newline: the names "a.jpg" and "b.pdf" give
                // "a.jpg\nb.pdf\n".
                StringBuilder fileNames = new StringBuilder();
                for (int j = 0; j < size; j++) {
                    // append returns the same builder, so name ends up pointing at fileNames.
                    name = fileNames.append(data.get(index).getFileName().get(j) + "\n");
                }
                holder5.show_file.setText(name);
                if (name != null) {
                    holder5.tv_fe_color.setVisibility(View.VISIBLE);
                    // Clicks on the file list reach attachmentClick through onClick.
                    holder5.tv_fe_color.setOnClickListener(this);
                } else {
                    holder5.tv_fe_color.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new MessageEvent(5, true));
                break;
        }
        return convertView;
    }


    @Override
    public void onClick(View view) {
        // These ids are passed on to attachmentClick, so setAttachmentClickListener must be called
        // before any of these views can be clicked.
        switch (view.getId()) {
            case R.id.img_fe_camera:
            case R.id.img_file:
            case R.id.tv_fe_color:
                // Any other view id falls through and does nothing.
                attachmentClick.onAttachmentClick(view);
                break;
        }
    }

    /**
     * Styles the option label of a choice row from lv.isItemChecked at this position; both
     * branches overwrite the -1 starting values before they are used.
     */
    private void updateBackground(int position, TextView ctv) {// 单项或多选
        int res = -1;
        int textColor = -1;
        if (lv.isItemChecked(position)) {
            res = R.mipmap.option_btn_single_checked;
            textColor = Color.parseColor("#ffffff");
        } else {
            res = R.mipmap.option_btn_single_normal;
            textColor = Color.parseColor("#19a2ff");
        }
        ctv.setBackgroundDrawable(this.mContext.getResources().getDrawable(res));
        ctv.setTextColor(textColor);
    }

    /**
     * Same scheme as updateBackground for the two true/false rows, using radio drawables in place
     * of the option-button images.
     */
    private void updateJudgeBackground(int position, CheckedTextView ctv) {// 判断
        int nRelDrawable;
        int nTxtColor;
        if (lv.isItemChecked(position)) {
            nRelDrawable = R.drawable.radio_checked;
            nTxtColor = Color.parseColor("#ffffff");
        } else {
            nRelDrawable = R.drawable.radio_uncheck;
            nTxtColor = Color.parseColor("#19a2ff");
        }
        ctv.setBackgroundDrawable(this.mContext.getResources().getDrawable(nRelDrawable));
        ctv.setTextColor(nTxtColor);
    }

    /**
     * Html选项中网络图片的Drawable，按放大后的尺寸绘制
     */
    public static class URLDrawable extends BitmapDrawable {
        /**
         * Null until Glide delivers, and draw paints nothing while it is null.
         */
        protected Bitmap bitmap;
        protected int width, height;// 这张图放大后的尺寸
        private Rect mSrcRect;
        private Rect mDestRect;
        private Rect rect;

        @Override
        public void draw(Canvas canvas) {
            // Both rects are built from the scaled size: with width 150 and height 60, source
            // pixels 0..180 by 0..60 are drawn onto 0..200 by 0..60.
            mSrcRect = new Rect(0, 0, width + 30, height);
            mDestRect = new Rect(0, 0, width + 50, height);
            if (bitmap != null) {
                rect = new Rect(0, 0, width, height);
                canvas.drawBitmap(bitmap, mSrcRect, mDestRect, getPaint());
            }
        }
    }


    /**
     * Choice row: ctv_name shows the option's select text and web_view shows its HTML body.
     */
    class Holder {
        public final TextView ctv;
        public final TextView optionText;

        public Holder(View view) {
            ctv = view.findViewById(R.id.ctv_name);
            optionText = view.findViewById(R.id.web_view);
        }
    }

    /**
     * Watches one blank EditText for the life of its row. Each edit goes to saveEditData with type
     * 1, under the position read from the tag.
     */
    class TextSwitcher implements TextWatcher {
        private Holder2 mHolder;

        public TextSwitcher(Holder2 holder) {
            this.mHolder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int position = (int) mHolder.option.getTag();
            // Called without a null check, so setSaveListener must run before any blank row gets
            // text, including text set during a bind.
            saveEditData.saveEditData(position, s.toString(), 1);
            // Empty text is skipped here, but afterTextChanged stores it anyway, so blankAnswers ends
            // up holding the latest text, empty or not.
            if (s.length() > 0) {
                blankAnswers.put(position, s.toString());
                blankAnswersByQuestion.put(index, blankAnswers);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            int position = (int) mHolder.option.getTag();
            // Overwrites the entry on every edit, so the last text typed for a position wins.
            blankAnswers.put(position, s.toString());
        }
    }

    /**
     * Holds the input field of one blank row.
     */
    public class Holder2 {
        private EditText option;

        public Holder2(View view) {
            option = view.findViewById(R.id.ed_option);

        }


    }

    /**
     * Holds the label and check view of one true/false row.
     */
    public class Holder3 {
        TextView option;
        CheckedTextView ctv;

        public Holder3(View view) {
            ctv = view.findViewById(R.id.ctv_name);
            option = view.findViewById(R.id.tv_option);
        }

    }

    /**
     * Watches the short-answer EditText; its position comes from the tag set at inflation.
     */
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
            int position = (int) mHolder.content.getTag();
            saveEditData.saveEditData(position, s.toString(), 2);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Writes to the question at index, not to one found by the tag, so the answer always
            // lands on the question this adapter was built for.
            ExamInfoActivity.questionList.get(index).setStudentAnswer(s.toString());
        }
    }

    /**
     * Short-answer row: answer text, attach button, and the file-name list with its tappable
     * label.
     */
    public class Holder5 {
        private EditText content;
        private ImageView img_file;
        private TextView tv_fe_color, show_file;

        public Holder5(View view) {
            content = view.findViewById(R.id.edit_content);
            tv_fe_color = view.findViewById(R.id.tv_fe_color);
            img_file = view.findViewById(R.id.img_file);
            show_file = view.findViewById(R.id.show_file);
        }
    }

    // 填空题与简答题 EditText内容保存回调
    private SaveEditData saveEditData;

    /**
     * type is 1 for blank rows and 2 for the short-answer row; position is the row position from
     * the EditText tag.
     */
    public interface SaveEditData {
        void saveEditData(int position, String content, int type);
    }

    /**
     * Must be called before blank or short-answer rows are bound with text, since the watchers
     * call this listener directly.
     */
    public void setSaveListener(SaveEditData saveListener) {
        this.saveEditData = saveListener;
    }

    public interface onMyClick {
        void onAttachmentClick(View view);
    }

    /**
     * Needed before any attachment view is clicked, because onClick forwards to this listener
     * without a null check.
     */
    public void setAttachmentClickListener(onMyClick attachmentClick) {
        this.attachmentClick = attachmentClick;
    }
}
