/*
 * Keeps at most one Toast in a static field. Each show method cancels the previous one first, so a
 * new message replaces the old one instead of waiting behind it. The two text variants skip empty
 * messages and use the application context; the view and centered variants use the caller's
 * context.
 */
package operation.enmonster.com.gsoperation.gscommon.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;

/**
 * Toast 管理类
 */
public class ToastUtils {
    private static Toast toast;

    /**
     * 展示单例Toast
     *
     * @param msg 显示内容
     */
    public static void showMsg(Context context, String msg) {
        // The context argument is ignored, and this variant uses the short duration while the
        // one-argument variant uses the long one.
        if (!CheckUtil.isEmpty(msg)) {
            cancel();
            toast = Toast.makeText(MyApplication.getContext(), "",
                    Toast.LENGTH_SHORT);
            toast.setText(msg);
            toast.show();
        }
    }

    /**
     * 展示长时间单例Toast
     *
     * @param msg 显示内容
     */
    public static void showMsg(String msg) {
        if (!CheckUtil.isEmpty(msg)) {
            cancel();
            toast = Toast.makeText(MyApplication.getContext(), "",
                    Toast.LENGTH_LONG);
            toast.setText(msg);
            toast.show();
        }
    }

    /**
     * 展示自定义布局的Toast
     *
     * @param view 布局
     */
    public static void showViewMsg(Context context, View view) {
        cancel();
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * 在屏幕中心显示Toast
     *
     * @param context
     * @param string
     */
    public static void showCenterToast(Context context, String string) {
        ToastUtils.cancel();
        toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 取消单例Toast
     */
    public static void cancel() {
        // Clearing the field after cancel makes a second cancel do nothing.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
