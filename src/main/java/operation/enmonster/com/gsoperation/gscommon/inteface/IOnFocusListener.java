/*
 * Callback carrying a window's new focus state to a registered listener.
 */
package operation.enmonster.com.gsoperation.gscommon.inteface;

/**
 * description:窗口焦点变化监听接口
 */

public interface IOnFocusListener {

    void onWindowFocusChanged(boolean hasFocus);

}
