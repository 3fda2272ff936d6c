/*
 * Builds a title bar from R.layout.actionbar with a left button, a centered title and a right
 * action button. The bar is configured from XML attributes in the two-argument constructor, or
 * through setters afterwards. Init inflates the layout, finds the child views and registers
 * one-shot layout listeners; once both side buttons are measured, these shrink the title area to
 * the screen width minus both buttons. Both side areas send touches to onTouch. On finger-up it
 * calls the registered listener; for the left button with no listener, it routes a back action to
 * the managed fragment or finishes the hosting Activity. Text setters apply titleTexColor and
 * actionTexColor at call time, so those colors must be set before the text.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

/**
 * 定制的自定义ActionBar
 */
public class ActionBar extends RelativeLayout implements View.OnTouchListener{

    private RelativeLayout btnHomeLay;//左侧按钮View
    private RelativeLayout btnActionLay;//右侧操作按钮View
    private RelativeLayout titleLay;//标题View
    private ImageView imgTitle;
    private TextView txtTitle;
    private TextView txtHome;
    private ImageView btnHome;
    private TextView txtAction;
    private TextView tv_txtAdd;
    private ImageView btnAction;
    /**
     * Set by setFragment. When it is a BaseFragment with back-stack entries, a left-button press
     * with no home listener goes to its onKeyDown instead of finishing the Activity.
     */
    private Fragment fragment;//标题管理的Fragment

    /**
     * Last resource ID passed to setHomeDrawable and returned by getHomeDrawableResId; 0 until one
     * is set.
     */
    private int homeDrawableid;
    int widthLeft;//左侧按钮宽度
    int widthRight;//右侧按钮宽度
    /**
     * Screen width in pixels, taken once in Init, not this view's own measured width.
     */
    int width;//整体宽度

    int titleTexColor;// 标题文字颜色
    int actionTexColor;// 操作按钮文字颜色,或者图标

    /**
     * onTouch calls homeClick and actionClick, and the title area's click handler calls
     * titleClick. Any of them may stay null: the title and action then do nothing, and the home
     * button falls back to back or finish.
     */
    private View.OnClickListener homeClick;
    private View.OnClickListener titleClick;
    private View.OnClickListener actionClick;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Init must run before attributes are read, because the setters below use the views it
        // finds.
        Init(context);//初始化View

        //获取属性信息（按属性下标读取）
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ActionBar);
        // Attributes are read by fixed index within R.styleable.ActionBar. The title color is read
        // before setTitle because setTitle applies titleTexColor when it runs.
        String title = ta.getString(4);
        titleTexColor = ta.getColor(38,context.getResources().getColor(android.R.color.white));
        if(!CheckUtil.isEmpty(title)){
            setTitle(title);
        }

        // Home visibility is set first because the home drawable below is applied only when the
        // left area ends up VISIBLE.
        setShowHome(ta.getBoolean(34,true));
        // isSetRight decides whether the action drawable, text and color are read at all.
        // setShowAction only controls visibility, so content can be set while the area is hidden.
        boolean isSetRight=ta.getBoolean(33,true);
        setShowAction(ta.getBoolean(32, false));
        if (isSetRight) {
            // A resource ID of 0 means no drawable was given, so the inflated image is left as it
            // is.
            int drawID = ta.getResourceId(0, 0);
            if (drawID != 0) {
                setActionDrawable(drawID);
            }
            String actionTitle = ta.getString(1);
            // Assigned before setActionTitle for the same reason as the title color. If isSetRight
            // is false, actionTexColor stays 0.
            actionTexColor = ta.getColor(38,context.getResources().getColor(android.R.color.white));
            if (!CheckUtil.isEmpty(actionTitle))
                setActionTitle(actionTitle);
        }
        if (btnHomeLay.getVisibility() == View.VISIBLE) {
            // Falls back to R.mipmap.icon_back when no resource is given; setHomeDrawable also
            // records the ID in homeDrawableid.
            setHomeDrawable(ta.getResourceId(3, R.mipmap.icon_back));
        }
        // An empty value uses the fixed default. A non-empty value goes straight to
        // Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
        String backcolor = ta.getString(6);
        if(CheckUtil.isEmpty(backcolor)){
            setBackgroundColor(Color.parseColor("#585858"));
        }else{
            setBackgroundColor(Color.parseColor(backcolor));
        }
        // Releases the TypedArray; it must not be read after this.
        ta.recycle();
    }

    /**
     * Bars created in code skip attribute handling, so only what R.layout.actionbar itself defines
     * is shown until setters are called.
     */
    public ActionBar(Context context) {
        super(context);
        Init(context);
    }

    private void Init(Context context) {
        // Inflating with this as the root attaches the layout's views to the bar, which lets the
        // findViewById calls below reach them.
        LayoutInflater.from(context).inflate(R.layout.actionbar, this);
        btnHomeLay = (RelativeLayout)findViewById(R.id.btnHome_lay);
        btnActionLay = (RelativeLayout)findViewById(R.id.btnAction_lay);
        titleLay = (RelativeLayout) findViewById(R.id.title_lay);

        txtTitle = (TextView)findViewById(R.id.txtTitle);
        imgTitle = (ImageView) findViewById(R.id.imgTitle);

        txtHome = (TextView)findViewById(R.id.txtHome);
        btnHome = (ImageView)findViewById(R.id.btnHome);
        txtAction = (TextView)findViewById(R.id.txtAction);
        btnAction = (ImageView)findViewById(R.id.btnAction);
        tv_txtAdd = (TextView) findViewById(R.id.tv_txtAdd);
        // The side areas use touch listeners rather than click listeners; onTouch tells them apart
        // by comparing the view.
        btnHomeLay.setOnTouchListener(this);
        btnActionLay.setOnTouchListener(this);
        // titleClick is checked at click time, so a listener set after construction still takes
        // effect.
        titleLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=titleClick)
                    titleClick.onClick(view);
            }
        });

        // width is assigned only here.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        // Each side listener records its width and removes itself after its first layout pass.
        // Whichever runs second sees the other width non-zero and resizes the title, so the resize
        // happens once both sides are measured. If either side measures 0 wide, changeTitleWidth
        // is never called.
        btnHomeLay.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {// 监听左侧布局的计算
                    public void onGlobalLayout() {
                        widthLeft = btnHomeLay.getWidth();
                        if(widthRight != 0){
                            changeTitleWidth();
                        }
                        // 监听一次后恢复初始状态
                        btnHomeLay.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
        btnActionLay.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {// 监听右侧布局的计算
                    public void onGlobalLayout() {
                        widthRight = btnActionLay.getWidth();
                        if(widthLeft != 0){
                            changeTitleWidth();
                        }
                        // 监听一次后恢复初始状态
                        btnActionLay.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    /**
     * 改变标题的最大长度
     */
    private void changeTitleWidth(){
        LayoutParams params = (LayoutParams) titleLay.getLayoutParams();
        // Example: a 1080 px screen with a 150 px left area and a 200 px right area gives a title
        // area 730 px wide.
        params.width = width - widthLeft - widthRight;
        titleLay.setLayoutParams(params);
    }

    /**
     * 获取左侧按钮的资源文件ID
     * @return
     */
    public int getHomeDrawableResId(){
        return homeDrawableid;
    }

    public void setOnClickHomeListener(OnClickListener listener) {
        homeClick = listener;
    }
    public void setOnClickTitileListener(OnClickListener listener) {
        titleClick = listener;
    }
    /**
     * 设置监听
     * @param listener
     */
    public void setOnClickActionListener(OnClickListener listener) {
        actionClick = listener;
    }

    public void EnabledAction(boolean enabled){
        btnActionLay.setEnabled(enabled);
    }

    /**
     * 设置背景颜色
     * @param context
     * @param state
     */
    public void setBackgroundColor(Context context, int state){
        // The context argument is ignored; state is passed on as a color value.
        setBackgroundColor(state);
    }

    /**
     * 设置左侧按钮是否显示
     * @param showHome
     */
    public void setShowHome(boolean showHome){
        // INVISIBLE keeps the area's space in the layout, so the width subtracted in
        // changeTitleWidth still applies while the button is hidden.
        btnHomeLay.setVisibility(showHome ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置右侧按钮是否显示
     * @param showAction
     */
    public void setShowAction(boolean showAction){
        btnActionLay.setVisibility(showAction ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置标题文字信息
     * @param title
     */
    public void setTitle(String title){
        // Switches the title to text mode by hiding the image title; titleTexColor is reapplied on
        // every call.
        imgTitle.setVisibility(View.GONE);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        txtTitle.setTextColor(titleTexColor);
    }

    /**
     * 设置标题文字信息
     * @param resid
     */
    public void setTitle(int resid){
        imgTitle.setVisibility(View.GONE);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(resid);
        txtTitle.setTextColor(titleTexColor);
    }

    /**
     * 设置标题为图片
     * @param resId
     */
    public void setTitleDrawAble(int resId){
        // Image mode hides the text title and leaves its text and color untouched.
        imgTitle.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.GONE);
        imgTitle.setImageResource(resId);
    }

    /**
     * 设置左侧首页文字按钮
     * @param title
     */
    public void setHomeTitle(String title){
        // Text replaces the home icon; homeDrawableid keeps its previous value.
        btnHome.setVisibility(View.GONE);
        txtHome.setVisibility(View.VISIBLE);
        txtHome.setText(title);
    }

    /**
     * 设置左侧首页图片按钮
     * @param resid
     */
    public void setHomeDrawable(int resid){
        btnHome.setVisibility(View.VISIBLE);
        txtHome.setVisibility(View.GONE);
        btnHome.setImageResource(resid);
        // Recorded so that getHomeDrawableResId can report which icon is shown.
        homeDrawableid = resid;
    }

    /**
     * 设置标题操作按钮文字
     * @param title
     */
    public void setActionTitle(String title){
        // Text replaces the action icon and takes the current actionTexColor.
        btnAction.setVisibility(View.GONE);
        txtAction.setVisibility(View.VISIBLE);
        txtAction.setText(title);
        txtAction.setTextColor(actionTexColor);
    }

    /**
     * 设置标题操作按钮文字
     * @param resid
     */
    public void setActionTitle(int resid){
        btnAction.setVisibility(View.GONE);
        txtAction.setVisibility(View.VISIBLE);
        txtAction.setText(resid);
        txtAction.setTextColor(actionTexColor);
    }

    /**
     * 设置标题操作按钮图片
     * @param resId
     */
    public void setActionDrawable(int resId){
        // The image replaces the action text; actionTexColor is not used here.
        btnAction.setVisibility(View.VISIBLE);
        txtAction.setVisibility(View.GONE);
        btnAction.setImageResource(resId);
    }

    /**
     *
     * @param unit TypedValue中的尺寸单位
     * @param size
     */
    public void setTitleFontSize(int unit, float size) {
        if (txtTitle != null) {
            txtTitle.setTextSize(unit, size);
        }
    }

    /**
     * 获取标题View
     * @return
     */
    public TextView getTitleView() {
        if (txtTitle != null) {
            return txtTitle;
        }
        return null;
    }

    /**
     * 标题控制
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is handled, so each tap fires at most once; DOWN and MOVE events pass
        // through untouched.
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(v == btnHomeLay){
                if(null!=homeClick)
                    homeClick.onClick(v);
                else{
                    // Back goes to the fragment only when it is a BaseFragment and its
                    // FragmentManager has back-stack entries; a synthetic ACTION_DOWN key event is
                    // built for onKeyDown. Otherwise the context is cast to Activity and finished,
                    // so the bar must be created with an Activity context.
                    if(null!=fragment && fragment instanceof BaseFragment && fragment.getFragmentManager().getBackStackEntryCount()>0){
                        KeyEvent ke = new KeyEvent(KeyEvent.ACTION_DOWN, -1);
                        ((BaseFragment)fragment).onKeyDown(KeyEvent.KEYCODE_BACK, ke);
                    }else{
                        ((Activity)getContext()).finish();
                    }
                }
            }else if(v == btnActionLay){
                if(null != actionClick)
                    actionClick.onClick(v);
            }
        }
        // Returning false leaves the event unconsumed, so the touched view's own touch handling
        // still runs after this listener.
        return false;
    }

    /**
     * 设置标题管理的Fragment
     * @param fm
     */
    public void setFragment(Fragment fm){
        // Only the reference is kept; the home fallback in onTouch reads it at each touch.
        this.fragment = fm;
    }


}
