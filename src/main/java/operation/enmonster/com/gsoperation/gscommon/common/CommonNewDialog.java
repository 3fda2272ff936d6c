/*
 * A confirm/cancel dialog that stores its title, message, button labels and visibility flags
 * through constructors and chainable setters, then applies them to the inflated layout in
 * initView, called from onCreate. A click on either button reports true for submit or false for
 * cancel to the optional OnCloseListener, then dismisses the dialog. Values are read only when the
 * views are built, so setters must run before onCreate.
 */
package operation.enmonster.com.gsoperation.gscommon.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

/**
 * 通用的dialog
 */
public class CommonNewDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String content;
    private String title;
    private OnCloseListener listener;
    private TextView contentTxt, titleTxt, submitTxt, cancelTxt;

    /**
     * The three flags default to false, so a dialog built with the one- or two-argument
     * constructors shows no title and no buttons unless they are set.
     */
    private boolean isShowTitle;
    private boolean isShowCancel;
    private boolean isAllShow;
    private String negativeName;
    private String positiveName;
    private View v_btnLine;


    public CommonNewDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public CommonNewDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    protected CommonNewDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    // positiveName 确定按钮文本内容
    // negativeName 取消按钮文本内容
    // isShowTitle  是否展示 </>Dialog</> 标题
    // isAllShow    底部两个按钮是否都展示
    // isShowCancel 展示取消按钮
    public CommonNewDialog(Context context, int theme, String positiveName, String negativeName, boolean isShowTitle, boolean isAllShow, boolean isShowCancel) {
        // Delegates to the themed constructor so mContext is stored before the flags and labels
        // are copied.
        this(context, theme);
        this.positiveName = positiveName;
        this.negativeName = negativeName;
        this.isShowTitle = isShowTitle;
        this.isAllShow = isAllShow;
        this.isShowCancel = isShowCancel;
    }

    public CommonNewDialog(Context context, String content, String title, OnCloseListener listener) {
        // Uses the dialog style, the labels 确定/取消 and all three flags true, so both buttons and
        // the title show by default.
        this(context, R.style.dialog,"确定","取消",true,true,true);

        this.content = content;
        this.title = title;
        this.listener = listener;
        // An empty title turns the title off even though the delegated call set it to true.
        if (CheckUtil.isEmpty(title)) {
            this.isShowTitle = false;
        }
    }

    /**
     * Returns this so calls can be chained before show().
     */
    public CommonNewDialog setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

    public CommonNewDialog setNegativeButton(String negativeName) {
        this.negativeName = negativeName;
        return this;
    }

    public CommonNewDialog setShowCancelBtn(boolean isShowCancel) {
        this.isShowCancel = isShowCancel;
        return this;
    }

    public CommonNewDialog setShowAllBtn(boolean isAllShow) {
        this.isAllShow = isAllShow;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = findViewById(R.id.submit);
        cancelTxt = findViewById(R.id.cancel);
        v_btnLine = findViewById(R.id.v_btnLine);

        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        contentTxt.setText(content);
        // An empty label leaves the layout's own text in place rather than blanking the button.
        if(!CheckUtil.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }
        if(!CheckUtil.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }
        if (isShowTitle) {
            titleTxt.setVisibility(View.VISIBLE);
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(title)) {
            titleTxt.setText(title);
        }
        // Hides the cancel button and its divider, leaving only submit.
        if (!isShowCancel) {
            v_btnLine.setVisibility(View.GONE);
            cancelTxt.setVisibility(View.GONE);
        }
        // Runs after the cancel check and hides both buttons regardless of isShowCancel; with
        // isShowCancel true and isAllShow false, no button is visible.
        if (!isAllShow) {
            v_btnLine.setVisibility(View.GONE);
            cancelTxt.setVisibility(View.GONE);
            submitTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                break;
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
            default:
                break;
        }
        // Dismisses on every click after the listener returns, so the listener cannot keep the
        // dialog open.
        this.dismiss();
    }

    /**
     * Receives the dialog and whether the submit button (true) or the cancel button (false) was
     * pressed.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
