/*
 * Builds a dialog of part-management actions from R.layout.dialog_manager_parts and forwards taps
 * to a single onItemClickListener. Every constructor runs init after the Dialog super call, so the
 * content view and click wiring exist whatever theme or cancel settings are used. Tapping the
 * close icon or the close area reports only onCloseClick. Tapping one of the four action items
 * reports onCloseClick and then the matching action callback. This class never calls dismiss
 * itself, so closing is left to the listener or the back key.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;

public class ManagerPartsDialog extends Dialog implements View.OnClickListener {

    private ImageView iv_partListClose;
    private TextView tv_backParts;
    private TextView tv_bindParts;
    private TextView tv_unbindParts;
    private RelativeLayout rl_close;
    private TextView tv_missParts;
    private onItemClickListener onItemClickListener;

    public ManagerPartsDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ManagerPartsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected ManagerPartsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public void init(Context context) {
        setContentView(R.layout.dialog_manager_parts);
        // The back key may cancel the dialog, but touches outside its window do not, so a stray
        // tap leaves the menu open.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        iv_partListClose = (ImageView) findViewById(R.id.iv_partListClose);
        tv_bindParts = (TextView) findViewById(R.id.tv_bindParts);
        tv_unbindParts = (TextView) findViewById(R.id.tv_unbindParts);
        tv_missParts = (TextView) findViewById(R.id.tv_missParts);
        tv_backParts = (TextView) findViewById(R.id.tv_backParts);

        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        iv_partListClose.setOnClickListener(this);
        tv_bindParts.setOnClickListener(this);
        tv_unbindParts.setOnClickListener(this);
        tv_missParts.setOnClickListener(this);
        tv_backParts.setOnClickListener(this);
        rl_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, every branch does nothing.
        switch (view.getId()){
            case R.id.iv_partListClose:
            // The close icon falls through to this case, so both close views share one branch.
            case R.id.rl_close:
                if (onItemClickListener!=null) {
                    onItemClickListener.onCloseClick();
                }
                break;
            case R.id.tv_bindParts: //绑定部件
                // The listener always hears onCloseClick before the action callback, in every
                // action branch.
                if (onItemClickListener!=null) {
                    onItemClickListener.onCloseClick();
                    onItemClickListener.bindPartsClick();
                }
                break;
            case R.id.tv_unbindParts://解绑部件
                if (onItemClickListener!=null) {
                    onItemClickListener.onCloseClick();
                    onItemClickListener.unbindPartsClick();
                }
                break;
            case R.id.tv_backParts://退货退件
                if (onItemClickListener!=null) {
                    onItemClickListener.onCloseClick();
                    onItemClickListener.backPartsClick();
                }
                break;
            case R.id.tv_missParts://丢件拾件
                if (onItemClickListener!=null) {
                    onItemClickListener.onCloseClick();
                    onItemClickListener.missPartsClick();
                }
                break;
        }
    }

    public interface onItemClickListener{
        void onCloseClick();
        void bindPartsClick();
        void backPartsClick();
        void unbindPartsClick();
        void missPartsClick();
    }
    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
