package operation.enmonster.com.gsoperation.gscommon.inteface;

import android.view.KeyEvent;

/**
 * description:实现监听当前界面，用于dialog弹出之后屏蔽物理返回键
 */

public interface IOnKeyDown {
    /**
     * 处理返回按键事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
