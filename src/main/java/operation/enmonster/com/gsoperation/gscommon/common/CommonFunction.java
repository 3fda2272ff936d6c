/*
 * Builds the app's two progress dialogs on the dialogProgress style with different layouts, both
 * cancellable and returned unshown, so the caller must call show() and later dismiss them.
 */
package operation.enmonster.com.gsoperation.gscommon.common;

import android.app.Dialog;
import android.content.Context;

import operation.enmonster.com.gsoperation.R;

public class CommonFunction {

    /**
     * 通用加载窗
     */
    public static Dialog ShowProgressDialog(Context mContext) {
        Dialog m_progressDialog = new Dialog(mContext, R.style.dialogProgress);
        m_progressDialog.setContentView(R.layout.dialog_progress);
        m_progressDialog.setCancelable(true);

        return m_progressDialog;
    }


    /**
     * 加载透明窗
     */
    public static Dialog showTransParentDialog(Context mContext) {
        // System.gc only asks the VM to collect and may do nothing.
        System.gc();// 释放不用的内存空间
        Dialog m_progressDialog = new Dialog(mContext, R.style.dialogProgress);
        m_progressDialog.setContentView(R.layout.dialog_transparent_progress);
        m_progressDialog.setCancelable(true);
        return m_progressDialog;
    }

}
