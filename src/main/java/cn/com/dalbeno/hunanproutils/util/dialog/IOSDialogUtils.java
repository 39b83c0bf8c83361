/*
 * Static helpers that each create one IOSDialog, call builder(), chain a title, message or edit
 * field and one or two buttons, then call show() at the end of the chain. Callers pass small
 * callback interfaces declared at the bottom of the class, and each button's OnClickListener
 * forwards to the matching callback. That work runs only when the user taps the button, not when
 * the helper returns. The overloads differ in which texts are fixed, whether cancel reports back,
 * whether a position is passed through, and whether setCancelable(false) is applied. No state is
 * kept between calls, and every call builds a new dialog.
 */
package cn.com.dalbeno.hunanproutils.util.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

public class IOSDialogUtils {

    public static final String HOST_FW_UPDATE = "1";
    public static final String EDIT_NUMBER = "2";
    public static final String EDIT_DEFAULT = "3";//编辑内容为默认

    /**
     * 带"提示"标题，确认与取消按钮
     *
     * @param context           context
     * @param iosDialogIterface 确定监听
     * @param message           消息提示
     */
    public static void showIOSDialog(Context context, final OnClickIOSDialog iosDialogIterface, String message) {
        // Title and both button texts are fixed here, and only the message varies. The confirm
        // callback must be non-null, since onClick calls it directly and a null one would throw
        // NullPointerException on tap. The cancel listener runs no code of its own.
        new IOSDialog(context).builder().setTitle("提示")
                .setMsg(message)
                .setPositiveButton("确认", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iosDialogIterface.whatTodoWhenClick();
                    }
                })
                .setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Same as the overload above, except that the title comes from the caller instead of being
     * fixed.
     */
    public static void showIOSDialog(Context context, final OnClickIOSDialog iosDialogIterface, String message, String title) {
        new IOSDialog(context).builder().setTitle(title)
                .setMsg(message)
                .setPositiveButton("确认", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iosDialogIterface.whatTodoWhenClick();
                    }
                })
                .setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Adds a caller-chosen confirm text, while the cancel text stays fixed and its listener still
     * runs nothing.
     */
    public static void showIOSDialog(Context context, final OnClickIOSDialog iosDialogIterface, String message, String title, String positive) {
        new IOSDialog(context).builder().setTitle(title)
                .setMsg(message)
                .setPositiveButton(positive, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iosDialogIterface.whatTodoWhenClick();
                    }
                })
                .setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }


    /**
     * 可以做两个按钮进行不同的样式提示和跳转或其他操作，接口自己定义
     *
     * @param context             context
     * @param iosDialogIterface   确定监听
     * @param iosNagtiveInterface 取消监听
     * @param message             消息
     * @param title               标题
     * @param positive            确定名称
     */
    public static void showIOSDialog(Context context, final OnClickIOSDialog iosDialogIterface, final OnClickCancel
            iosNagtiveInterface, String message, String title, String positive) {
        // Both buttons report back here: confirm calls whatTodoWhenClick and cancel calls
        // clickCancel, so both callbacks must be non-null.
        new IOSDialog(context).builder().setTitle(title)
                .setMsg(message)
                .setPositiveButton(positive, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iosDialogIterface.whatTodoWhenClick();
                    }
                })
                .setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iosNagtiveInterface.clickCancel();
                    }
                }).show();
    }


    /**
     * 可以做两个按钮进行不同的样式提示和跳转或其他操作，接口自己定义
     *
     * @param context             context
     * @param iosDialogIterface   确定监听
     * @param postion             回传给确定监听的位置
     * @param iosNagtiveInterface 取消监听
     * @param message             消息
     * @param title               标题
     * @param positive            确定名称
     */
    public static void showIOSDialog(Context context, final OnClickPositonIOSDialog iosDialogIterface, final int postion, final OnClickCancel
            iosNagtiveInterface, String message, String title, String positive) {
        // postion is final so the anonymous listener can capture it, and the value fixed at call
        // time is handed to the callback. For example, passing 3 makes a confirm tap call
        // whatTodoWhenClick(3).
        new IOSDialog(context).builder().setTitle(title)
                .setMsg(message)
                .setPositiveButton(positive, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iosDialogIterface.whatTodoWhenClick(postion);
                    }
                })
                .setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iosNagtiveInterface.clickCancel();
                    }
                })
                .show();
    }


    /**
     * Shows an edit field instead of a message: type goes to setEditContent, and position and
     * iosEdtiInterface go to the four-argument setPositiveButton. Reporting the entered text is
     * therefore left to IOSDialog. The plain OnClickListeners given to both buttons run no code of
     * their own.
     */
    public static void showIOSDialog(Context context, final int position, String type, final IOSEditinterface iosEdtiInterface, String title, String positive) {
        new IOSDialog(context).builder().setTitle(title)
                .setEditContent(type)
                .setPositiveButton(positive, position, iosEdtiInterface, new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * 单一按钮，无标题提示
     *
     * @param context           context
     * @param iosDialogIterface 点击确定回调接口
     * @param message           提示信息
     * @param posBtnTxt         按钮文字
     */
    public static void showIOSNoTitleSingleBtnDlg(Context context, final OnClickIOSDialog iosDialogIterface, String message, String posBtnTxt) {
        // Has no title and no negative button, so the only choice offered is the confirm text
        // given in posBtnTxt.
        new IOSDialog(context)
                .builder()
                .setMsg(message)
                .setPositiveButton(posBtnTxt, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iosDialogIterface.whatTodoWhenClick();
                    }
                })
                .show();
    }

    /**
     * 弹出无标题的提示框，message，但是有取消与确定按钮，
     *
     * @param context           context
     * @param iosDialogIterface 回掉接口
     * @param message           消息提示
     * @param posBtnTxt         positive提示
     */
    public static void showIOSNoTitleDialog(Context context, final OnClickIOSDialog iosDialogIterface,
                                            String message, String posBtnTxt) {
        // Like the titled overloads but without setTitle, and cancel keeps its fixed text and
        // empty listener.
        new IOSDialog(context).builder().setMsg(message)
                .setPositiveButton(posBtnTxt, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iosDialogIterface.whatTodoWhenClick();
                    }
                }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 无标题，确认按钮
     *
     * @param context context
     * @param msg     消息提示
     */
    public static void showIOSToastDialog(Context context, String msg) {
        // Takes no callback, so a confirm tap runs nothing from this class, and the dialog only
        // informs the user.
        new IOSDialog(context).builder().setMsg(msg)
                .setPositiveButton("确认", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * 无标题，确认按钮
     *
     * @param context context
     * @param msg     消息提示
     */
    public static void showIOSToastDialog(Context context, final OnClickIOSDialog iosDialogIterface, String msg) {
        // Unlike the overload above, this one calls setCancelable(false) before show(), and
        // confirm forwards to the callback.
        new IOSDialog(context).builder().setMsg(msg)
                .setPositiveButton("确认", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iosDialogIterface.whatTodoWhenClick();
                    }
                }).setCancelable(false).show();
    }

    /**
     * 主要用于选择性的更新
     *
     * @param context context
     * @param message message
     */
    public static void showSelectUpdateIOSDialog(Context context, final OnClickIOSDialog iosDialogIterface, final OnClickCancel cancel, String message) {
        // Title and button texts are fixed, and confirm and cancel each call their callback. It
        // also applies setCancelable(false), unlike the two-callback showIOSDialog overload.
        new IOSDialog(context).builder().setTitle("提示")
                .setMsg(message)
                .setPositiveButton("确认", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iosDialogIterface.whatTodoWhenClick();
                    }
                }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.clickCancel();
            }
        }).setCancelable(false).show();
    }

    /**
     * @param context           context
     * @param iosDialogIterface 确定用
     * @param cancel            取消用
     * @param message           提示信息
     */
    public static void showSelectUpdateMainIOSDialog(Context context, final OnClickIOSDialog iosDialogIterface, final OnClickCancel cancel, String message) {
        // Builds exactly the same dialog as showSelectUpdateIOSDialog, and the two differ only in
        // name, so changing one does not change the other.
        new IOSDialog(context).builder().setTitle("提示")
                .setMsg(message)
                .setPositiveButton("确认", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iosDialogIterface.whatTodoWhenClick();
                    }
                }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel.clickCancel();
            }
        }).setCancelable(false).show();
    }


    /**
     * Callback for a confirm tap with no arguments, used by most helpers above.
     */
    public interface OnClickIOSDialog {
        void whatTodoWhenClick();
    }

    /**
     * Variant whose whatTodoWhenClick receives the position captured when the dialog was shown.
     */
    public interface OnClickPositonIOSDialog {
        void whatTodoWhenClick(int position);
    }

    /**
     * Callback for the negative button, used only by the helpers that take a cancel argument,
     * while the others run nothing on cancel.
     */
    public interface OnClickCancel {
        //点击左边的cancel按钮
        void clickCancel();
    }
}
