package cn.com.dalbeno.hunanproutils.util.dialog;

/**
 * 自定义IOS 的编辑Interface
 */
public interface IOSEditinterface {

    /**
     * @param position 编辑框的位置
     * @param content  编辑框的内容
     */
    public abstract void onPositiveButtonEditClicked(int position, String content);
}
