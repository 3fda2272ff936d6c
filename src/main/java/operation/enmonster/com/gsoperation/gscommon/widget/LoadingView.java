/*
 * Overlay that switches between a loading panel (progress bar and text) and a failure panel with a
 * retry button. startLoading and showFaildView both make the overlay visible and choose which
 * inner panel shows, while finished hides the whole view after starting the zoom_transparent_out
 * animation. Taps on the retry button go to an IOnHandlerListener through onTryAgain.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnHandlerListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

/**
 * 描述：加载以及异常提示View
 */

public class LoadingView extends RelativeLayout {

    private ProgressBar progress;
    /**
     * The two inner panels; exactly one of them is VISIBLE after startLoading or showFaildView.
     */
    ViewGroup viewLoading, viewLoadFaild;
    private TextView tvLoadingTxt;
    private Button btn_try_again;//重新加载
    /**
     * Loaded once in Init and reused by each finished call.
     */
    private Animation anim = null;

    /**
     * Retry listener; while it is null, retry taps do nothing.
     */
    private IOnHandlerListener listener;

    /**
     * 设置重新加载按钮点击监听
     *
     * @param listener
     */
    public void setOnHandlerListener(IOnHandlerListener listener) {
        this.listener = listener;
    }


    public LoadingView(Context context) {
        super(context);
        Init(context);
    }

    private TextView faildText = null;


    /**
     * Only this constructor reads a background. The first attribute of the LoadingView styleable
     * is read as a color string, and a missing or empty value gives white. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.LoadingView);
        String background = array.getString(0);
        // Recycled right after the string is read; the string stays usable.
        array.recycle();
        if (CheckUtil.isEmpty(background)) {
            this.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            this.setBackgroundColor(Color.parseColor(background));
        }
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    private void Init(Context context) {
        // The animation is loaded through the application instance, not the passed context.
        anim = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.zoom_transparent_out);

        // Inflating with this as the root attaches the layout's children directly to this
        // RelativeLayout, so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.loading_view, this);
        viewLoading = (ViewGroup) findViewById(R.id.view_loading);
        tvLoadingTxt = (TextView) findViewById(R.id.title);
        viewLoadFaild = (ViewGroup) findViewById(R.id.view_load_fail);
        progress = (ProgressBar) findViewById(R.id.progress);
        btn_try_again = (Button) findViewById(R.id.btn_try_again);
        btn_try_again.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTryAgain();
                }
            }
        });
    }

    /**
     * 设置加载显示信息
     *
     * @param loadingTxt
     */
    public void setLoadingTxt(String loadingTxt) {
        tvLoadingTxt.setText(loadingTxt);
    }

    /**
     * 加載失敗
     */
    public void showFaildView() {
        this.setVisibility(View.VISIBLE);
        viewLoading.setVisibility(View.GONE);
        viewLoadFaild.setVisibility(View.VISIBLE);
        // Clears any click listener on the failure panel itself; the retry button keeps its own
        // listener.
        viewLoadFaild.setOnClickListener(null);
    }


    /**
     * 加載完成
     */

    public void finished() {
        // Hides the whole overlay, not just the loading panel, so startLoading or showFaildView
        // must be called to show it again.
        this.startAnimation(anim);
        this.setVisibility(View.GONE);
    }


    /**
     * Also hides the failure panel, so calling this after showFaildView switches back to the
     * loading state.
     */
    public void startLoading() {
        this.setVisibility(View.VISIBLE);
        viewLoading.setVisibility(View.VISIBLE);
        viewLoadFaild.setVisibility(View.GONE);

    }

    /**
     * Exposes the progress bar so callers can change it directly.
     */
    public ProgressBar getProgress() {
        return this.progress;
    }


}
