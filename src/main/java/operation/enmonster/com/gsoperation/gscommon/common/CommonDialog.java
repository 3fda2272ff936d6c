/*
 * Confirmation dialog whose many constructors each set a different subset of content, button
 * labels, visibility and colour flags, leaving the rest at field defaults drawn from
 * CommonDialogConfig. No view is touched until onCreate inflates the layout on first show and
 * initView applies every flag in a fixed order, later blocks overriding earlier ones. A button
 * click reports confirm or cancel to the optional OnCloseListener and then dismisses. Setters such
 * as setTitle or setLoadingContent(boolean) only take effect when called before the dialog is
 * first shown, because initView reads those fields once.
 */
package operation.enmonster.com.gsoperation.gscommon.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private OnCloseListener listener;
    private Context mContext;
    /**
     * Defaults come from CommonDialogConfig and are both true, so cancel and both buttons show
     * unless a constructor turns them off.
     */
    private boolean isShowCancel = CommonDialogConfig.isShowCancelBtn;
    private boolean isAllShow = CommonDialogConfig.isShowAllBtn;
    private String content;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private View v_btnLine;
    private String title;
    //自定义提交和取消
    private String positiveName, negativeName;

    /**
     * Passed to setCancelable in onCreate; constructors that do not take it leave it true.
     */
    private boolean isCancleOutSide = true;

    /**
     * Defaults to true, which gives the cancel button the color_29c1c2 colour; only the two
     * constructors taking isBindDevice can make it false.
     */
    private boolean isBindDevice = true;

    private boolean isBindingShop;

    private boolean isResetPwd;

    public CommonDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CommonDialog(Context context, int themeResId, String content, String negativeName, String positiveName, boolean isShowTitle, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.negativeName = negativeName;
        this.positiveName = positiveName;
        this.isShowTitle = isShowTitle;
        this.listener = listener;
    }

    /**
     * Only constructor that sets isBindingShop, which recolours both buttons in initView.
     */
    public CommonDialog(Context context, int themeResId, String content, String negativeName, String positiveName, boolean isShowTitle, boolean isCancleOutSide, OnCloseListener listener, boolean isBindingShop) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.negativeName = negativeName;
        this.positiveName = positiveName;
        this.isShowTitle = isShowTitle;
        this.isCancleOutSide = isCancleOutSide;
        this.listener = listener;
        this.isBindingShop = isBindingShop;
    }

    public CommonDialog(Context context, int themeResId, String content, String negativeName, String positiveName,
                        boolean isShowTitle, boolean isCancleOutSide, boolean isBindDevice, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.negativeName = negativeName;
        this.positiveName = positiveName;
        this.isShowTitle = isShowTitle;
        this.isCancleOutSide = isCancleOutSide;
        this.isBindDevice = isBindDevice;
        this.listener = listener;
    }

    /**
     * Sets a title but leaves isShowTitle at its default of true, so the title shows.
     */
    public CommonDialog(Context context, int themeResId, String title, String content, boolean isShowCancel, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.title = title;
        this.content = content;
        this.isShowCancel = isShowCancel;
        this.listener = listener;
    }

    public CommonDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    /**
     * No listener is set, so either button just dismisses.
     */
    public CommonDialog(Context context, int themeResId, String content, boolean isShowCancel) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.isShowCancel = isShowCancel;
    }

    public CommonDialog(Context context, int themeResId, String content, boolean isShowCancel, String btnName, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.positiveName = btnName;
        this.listener = listener;
        this.isShowCancel = isShowCancel;

    }

    public CommonDialog(Context context, int themeResId, String content, boolean isShowCancel, String btnName, boolean isShowTitle, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.positiveName = btnName;
        this.isShowTitle = isShowTitle;
        this.listener = listener;
        this.isShowCancel = isShowCancel;

    }

    public CommonDialog(Context context, int themeResId, String content, boolean isShowCancel, boolean isShowTitle, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.listener = listener;
        this.isShowCancel = isShowCancel;
        this.isShowTitle = isShowTitle;

    }

    /**
     * @param isResetPwd 用于重置密码时，即cancel和submit都是黑色
     */
    public CommonDialog(Context context, int themeResId, String content, boolean isShowCancel, boolean isShowTitle, boolean isResetPwd, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.listener = listener;
        this.isShowCancel = isShowCancel;
        this.isShowTitle = isShowTitle;
        this.isResetPwd = isResetPwd;
    }

    /**
     * With isAllShow false both buttons and the divider are hidden and no listener is set, so the
     * dialog can only be closed by cancelling it, which isCancleOutSide (true here) allows.
     */
    public CommonDialog(Context context, int themeResId, boolean isAllShow, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.isAllShow = isAllShow;
    }

    /**
     * The String parameters submitTxt and cancelTxt shadow the TextView fields of the same names
     * and are stored as positiveName and negativeName.
     */
    public CommonDialog(Context context, int themeResId, boolean isShowTitle, String content, String submitTxt, String cancelTxt,
                        boolean isCancleOutSide, boolean isShowCancel, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.isShowTitle = isShowTitle;
        this.positiveName = submitTxt;
        this.negativeName = cancelTxt;
        this.isCancleOutSide = isCancleOutSide;
        this.listener = listener;
        this.isShowCancel = isShowCancel;
    }

    public CommonDialog(Context context, int themeResId, boolean isShowTitle, String content, String submitTxt, boolean isCancleOutSide
            , boolean isShowCancel, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.isShowTitle = isShowTitle;
        this.positiveName = submitTxt;
        this.isCancleOutSide = isCancleOutSide;
        this.listener = listener;
        this.isShowCancel = isShowCancel;
    }

    public CommonDialog(Context context, int themeResId, boolean isShowTitle, String content, String submitTxt, boolean isCancleOutSide
            , boolean isShowCancel, boolean isBindDevice, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.isShowTitle = isShowTitle;
        this.positiveName = submitTxt;
        this.isCancleOutSide = isCancleOutSide;
        this.listener = listener;
        this.isShowCancel = isShowCancel;
        this.isBindDevice = isBindDevice;
    }

    public CommonDialog(Context context, int themeResId, boolean showTitle, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.isShowTitle = showTitle;
        this.content = content;
        this.listener = listener;
    }

    /**
     * The cancelable argument is replaced in onCreate, which calls setCancelable with
     * isCancleOutSide, still true here.
     */
    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Uses the default dialog theme rather than a themeResId; the boolean loadingContent goes to
     * isLoadingContent and turns on the spinning loading view in initView.
     */
    public CommonDialog(Context context, boolean loadingContent, boolean cancleOutSide, OnCloseListener listener) {
        super(context);
        mContext = context;
        this.isLoadingContent = loadingContent;
        this.isCancleOutSide = cancleOutSide;
        this.listener = listener;
    }

    /**
     * Field initialisers run before any constructor body whatever their position, so constructors
     * that set isShowTitle still override this CommonDialogConfig default of true.
     */
    private boolean isShowTitle = CommonDialogConfig.isShowTitle;

    /**
     * Stores the title for initView and returns this for chaining; it is an overload taking
     * String, separate from Dialog.setTitle(CharSequence), and the title shows only while
     * isShowTitle is true.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommonDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Controls whether the dialog can be cancelled, for example by the back key.
        this.setCancelable(isCancleOutSide);
        initView();

    }

    private void initView() {
        // Must run after setContentView, since each lookup searches the inflated dialog_commom
        // layout.
        contentTxt = (TextView) findViewById(R.id.content);
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        v_btnLine = findViewById(R.id.v_btnLine);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        loading_content = (TextView) findViewById(R.id.loading_content);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        contentTxt.setText(content);


        // Custom labels replace the layout's texts only when CheckUtil.isEmpty reports them
        // non-empty; otherwise the layout's own button texts stay.
        if (!CheckUtil.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!CheckUtil.isEmpty(negativeName)) {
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

        // isShowCancel and isAllShow are applied one after the other and neither makes views
        // visible again, so hiding by either one wins.
        if (!isShowCancel) {
            v_btnLine.setVisibility(View.GONE);
            cancelTxt.setVisibility(View.GONE);
        }

        if (!isAllShow) {
            v_btnLine.setVisibility(View.GONE);
            cancelTxt.setVisibility(View.GONE);
            submitTxt.setVisibility(View.GONE);
        }

        // The colour blocks run in the order isBindingShop, isBindDevice, isResetPwd, each
        // overwriting the last for the views it sets. For example isBindingShop with the default
        // isBindDevice true gives cancel color_29c1c2 and submit color_333333, while isResetPwd
        // true ends with both at color_333333 whatever came before.
        if (isBindingShop) {
            cancelTxt.setTextColor(mContext.getResources().getColor(R.color.color_29c1c2));
            submitTxt.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        // setOnClickListener already made cancelTxt clickable, and the false branch changes only
        // its colour to color_bbbbbb, so the cancel button stays clickable either way.
        if (isBindDevice) {
            cancelTxt.setClickable(true);
            cancelTxt.setTextColor(mContext.getResources().getColor(R.color.color_29c1c2));
        } else {

            cancelTxt.setTextColor(mContext.getResources().getColor(R.color.color_bbbbbb));
        }
        if (isResetPwd) {
            cancelTxt.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            submitTxt.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        // Loading mode hides title, divider, submit and content and spins iv_loading with a linear
        // img_rotate animation; cancelTxt's visibility is still set only by isShowCancel and
        // isAllShow.
        if (isLoadingContent) {
            titleTxt.setVisibility(View.GONE);
            v_btnLine.setVisibility(View.GONE);
            submitTxt.setVisibility(View.GONE);
            contentTxt.setVisibility(View.GONE);
            ll_loading.setVisibility(View.VISIBLE);
            // Kept in a field so startLoading can restart it later.
            animation = AnimationUtils.loadAnimation(mContext, R.anim.img_rotate);
            LinearInterpolator li = new LinearInterpolator();
            animation.setInterpolator(li);
            iv_loading.startAnimation(animation);
        }

        // Applies any text given earlier through setLoadingContent(String) before the views
        // existed.
        if (!CheckUtil.isEmpty(loadingContent)) {
            loading_content.setText(loadingContent);
        }

    }


    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    /**
     * Cancel reports false and submit true; the listener is optional, and dismiss runs after any
     * click on either button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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

        }
        dismiss();
    }

    private LinearLayout ll_loading;
    private ImageView iv_loading;
    private TextView loading_content;
    private Animation animation;
    private boolean isLoadingContent;
    private String loadingContent;

    /**
     * Read only once in initView, so it has to be set before the first show.
     */
    public void setLoadingContent(boolean isLoadingContent) {
        this.isLoadingContent = isLoadingContent;
    }

    /**
     * Stores the text for initView and, once the views exist, also updates the label at once.
     */
    public void setLoadingContent(String loadingContent) {
        this.loadingContent = loadingContent;
        if (loading_content != null) {
            loading_content.setText(loadingContent);
        }
    }

    /**
     * Does nothing unless the dialog was created in loading mode, since only then is animation
     * set.
     */
    public void startLoading() {
        if (animation != null) {
            iv_loading.startAnimation(animation);
        }
    }
}
