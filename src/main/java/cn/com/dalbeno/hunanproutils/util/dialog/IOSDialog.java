/*
 * Builds an iOS-style dialog in code: builder() creates the rounded root with a hidden title,
 * message, input box and an empty button row, and the chained setters fill and reveal those parts.
 * Every setter and show() uses views or the Dialog that builder() creates, so builder() must be
 * called first or they hit null fields. Each button click runs its listener and then dismisses the
 * dialog.
 */
package cn.com.dalbeno.hunanproutils.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS 风格的提示框：标题、消息或输入框，确认与取消按钮
 */
public class IOSDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private EditText edtContent;
    private LinearLayout buttons;

    public IOSDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before any other method, since it creates every view and the Dialog that the
     * setters touch.
     */
    public IOSDialog builder() {
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is half the other sides because the button row sits along that edge.
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);

        txtTitle = new TextView(context);
        txtTitle.setTextSize(18);
        txtTitle.setTextColor(Color.BLACK);
        txtTitle.setGravity(Gravity.CENTER);
        // The title, message and input box start GONE and appear only when their setter is called,
        // so a dialog shows only the parts that were set.
        txtTitle.setVisibility(View.GONE);
        root.addView(txtTitle);

        txtMsg = new TextView(context);
        txtMsg.setTextSize(16);
        txtMsg.setTextColor(Color.DKGRAY);
        txtMsg.setGravity(Gravity.CENTER);
        txtMsg.setPadding(0, pad / 2, 0, pad / 2);
        txtMsg.setVisibility(View.GONE);
        root.addView(txtMsg);

        edtContent = new EditText(context);
        edtContent.setVisibility(View.GONE);
        root.addView(edtContent);

        buttons = new LinearLayout(context);
        root.addView(buttons);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content is 280dp wide and as tall as it needs to be.
        dialog.setContentView(root, new LinearLayout.LayoutParams(dp(280), LinearLayout.LayoutParams.WRAP_CONTENT));
        // A GradientDrawable with no colour set replaces the window's default frame, so only the
        // rounded white root background shows.
        dialog.getWindow().setBackgroundDrawable(new GradientDrawable());
        return this;
    }

    public IOSDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public IOSDialog setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(View.VISIBLE);
        return this;
    }

    /** 显示输入框，type 为 IOSDialogUtils.EDIT_NUMBER 时只能输入数字 */
    public IOSDialog setEditContent(String type) {
        edtContent.setVisibility(View.VISIBLE);
        // equals is called on the constant, so a null type just leaves the input box with its
        // default input type.
        if (IOSDialogUtils.EDIT_NUMBER.equals(type)) {
            edtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        return this;
    }

    public IOSDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public IOSDialog setPositiveButton(String text, final View.OnClickListener listener) {
        addButton(text, listener, 0xFF2196F3, false);
        return this;
    }

    /**
     * The confirm button for the input box passes position and the current text to editInterface
     * before calling listener. Both must be non-null. The dialog is dismissed only after both have
     * run.
     */
    public IOSDialog setPositiveButton(String text, final int position, final IOSEditinterface editInterface,
                                       final View.OnClickListener listener) {
        addButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editInterface.onPositiveButtonEditClicked(position, edtContent.getText().toString());
                listener.onClick(v);
            }
        }, 0xFF2196F3, false);
        return this;
    }

    public IOSDialog setNegativeButton(String text, final View.OnClickListener listener) {
        addButton(text, listener, Color.GRAY, true);
        return this;
    }

    /**
     * Buttons share the row equally (width 0, weight 1). With first set, the button goes to index
     * 0; otherwise it is appended. For example, setPositiveButton and then setNegativeButton gives
     * the row [cancel, confirm].
     */
    private void addButton(String text, final View.OnClickListener listener, int color, boolean first) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it can still read the input box and the
                // dialog's views.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        buttons.addView(button, first ? 0 : buttons.getChildCount(),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void show() {
        dialog.show();
    }

    private int dp(int value) {
        // Converts dp to pixels, rounding to the nearest pixel; at density 2.0, dp(16) gives 32.5,
        // which truncates to 32.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
