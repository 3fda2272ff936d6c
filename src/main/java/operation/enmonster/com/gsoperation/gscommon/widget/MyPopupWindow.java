/*
 * Builds a full-screen popup whose visible panel is the view with id main_layout inside a given
 * layout or view, and can slide that panel in and out. Every constructor funnels into the
 * six-argument one, which loads both animations, finds main_layout, sets its height and wraps
 * everything in a PopupViewContainer that turns the back key into dismiss. dismiss notifies
 * PopUpDismisslistener, then either closes at once or starts the slide-out, whose end handler
 * performs the real close; the show methods start the slide-in. The shared isAnimationing flag
 * blocks a second show animation and any dismiss while either animation runs.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.common.SupportPopupWindow;

public class MyPopupWindow extends SupportPopupWindow implements View.OnTouchListener{
	private View popupView,mainView;
    /**
     * isAnimationing is true from the start to the end of either animation.
     */
    private boolean hasAnimation,isAnimationing;
    private Context context;
    private LayoutInflater inflater;
    private View other_layout;
    /**
     * Panel height in pixels: the constructor's height argument, or two fifths of the screen
     * height when -1 is passed.
     */
    public  int maxHeight;
    private PopUpDismisslistener dismisslistener;

    public Context getContext() {
        return context;
    }

    public void setPopUpDismisslistener(PopUpDismisslistener popUpDismisslistener) {
        this.dismisslistener = popUpDismisslistener;
    }

    Animation showView,outView;
    private boolean autoHeight=true;
    public MyPopupWindow(Context context,
                         int layoutId) {
        this(context, layoutId, true);
    }

    public MyPopupWindow(Context context,
                         View view) {
        this(context, view, -1);
    }
    /**
     * A passed-in view goes through the same path with animation and autoHeight on. The
     * constructor attaches no touch listeners to it.
     */
    public MyPopupWindow(Context context,
                         View view, int height) {
        this(context, -1, view, true, height,true);
    }
    public MyPopupWindow(Context context,
                         int layoutId, boolean isHasAnimation) {
        this(context, layoutId, isHasAnimation, -1);
    }

    public MyPopupWindow(Context context,
                         int layoutId, boolean isHasAnimation, int height) {
        this(context, layoutId, null, isHasAnimation, height,true);
    }

    public MyPopupWindow(Context context,
                              int layoutId, boolean isHasAnimation, int height, boolean autoHeight) {
        this(context, layoutId, null, isHasAnimation, height,autoHeight);
    }

    /**
     * @param context
     * @param layoutId           布局ID
     * @param view               布局view
     * @param isHasAnimation     是否开启动画
     * @param height             布局高度
     * @param isHasOtherLayout   是否自适应高度
     */
    public MyPopupWindow(Context context,
                         int layoutId,View view, boolean isHasAnimation, int height, boolean isHasOtherLayout) {
        super(context);
        this.context=context;
        autoHeight=isHasOtherLayout;
        this.hasAnimation = isHasAnimation;
        //初始化动画
        showView = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        showView.setAnimationListener(new Animation.AnimationListener() {
            //动画开始的时调用
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at animation start because an animated panel stays GONE until it is
                // shown.
                mainView.setVisibility(View.VISIBLE);
                isAnimationing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            //动画结束时调用该方法
            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationing = false;
            }
        });
        outView  = AnimationUtils.loadAnimation(context, R.anim.slide_out_from_bottom);
        outView.setAnimationListener(new Animation.AnimationListener() {
            //动画开始的时调用
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationing = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            //动画结束时调用该方法
            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationing = false;
                // The window is closed only here, after the slide-out, so the panel is seen
                // leaving.
                superDismiss();
            }
        });
        //初始化完成
        //布局初始化开始
        if (view ==null) {//自定义布局
            inflater = LayoutInflater.from(context);
            popupView = inflater.inflate(layoutId, null);
            mainView = popupView.findViewById(R.id.main_layout);
            mainView.setOnTouchListener(this);
            mainView.setVisibility(View.GONE);
            popupView.setOnTouchListener(this);//捕获TOUCH事件
            //非自适应情况开启点击边缘退出监听
            if (!autoHeight) {
                other_layout = popupView.findViewById(R.id.other_layout);// 点击外部区域
                other_layout.setOnTouchListener(this);//捕获外部区域TOUCH事件
            }
        }else{
            popupView = view;
            mainView = popupView.findViewById(R.id.main_layout);
        }
        //设置高度
        if (height!=-1){
            maxHeight = height;
        }else{
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.
                    getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            // Integer arithmetic: a 1920-pixel-high screen gives 2 * 1920 / 5 = 768.
            maxHeight = 2 * dm.heightPixels / 5;
        }
        // An animated panel starts hidden and is revealed by the slide-in.
        if (hasAnimation){
            mainView.setVisibility(View.GONE);
        }else{
            mainView.setVisibility(View.VISIBLE);
        }
        setLayoutHeight(maxHeight);
        //容器
        PopupViewContainer ll =new PopupViewContainer(getContext());
        FrameLayout.LayoutParams listParams =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        ll.addView(popupView,listParams);
        setContentView(ll);
        // The window covers the whole screen; the visible size comes from main_layout inside it.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        update();
        setTouchable(true);
        setFocusable(true);
        // Focusable with INPUT_METHOD_NEEDED lets the soft keyboard open for fields in the popup,
        // and ADJUST_RESIZE shrinks the window to make room for it.
        setInputMethodMode(INPUT_METHOD_NEEDED);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * main_layout must sit in a RelativeLayout, since its params are cast to
     * RelativeLayout.LayoutParams. With autoHeight on, the panel gets maxHeight; otherwise its
     * params are set back unchanged and the XML height stays.
     */
    public void setLayoutHeight(int max) {
    	RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
        // 默认自适应高度时，已设置自适应，非自适应高度时，跟随父控件的高度
    	if (autoHeight) {
    		param.height = maxHeight;
    	}
        mainView.setLayoutParams(param);
    }
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch-down on other_layout or parent_layout dismisses. main_layout consumes its
		// touches so they do not fall through to popupView's handler. Any other id returns false
		// and continues through normal dispatch.
		boolean flag = true;
		switch (v.getId()) {
		case R.id.other_layout:
		case R.id.parent_layout:
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				dismiss();
			break;
        case R.id.main_layout:
            break;
		default:
			flag = false;
		}
		return flag;
	}

	public void setClickListener(int resId, View.OnClickListener clickListener) {
		setClickListener(resId, clickListener, null);
	}

	public void setClickListener(int resId,
			View.OnClickListener clickListener, Object tag) {
		View view = popupView.findViewById(resId);
		if (view != null) {
			// A null tag leaves any existing tag in place. An id not found under popupView makes
			// this call do nothing.
			if (tag != null) {
				view.setTag(tag);
			}
			view.setOnClickListener(clickListener);
		}
	}

	public void setTouchListener(int resId,
			View.OnTouchListener clickListener, Object tag) {
		View view = popupView.findViewById(resId);
		if (view != null) {
			if (tag != null) {
				view.setTag(tag);
			}
			view.setOnTouchListener(clickListener);
		}
	}

	public void setText(int resId, String text) {
		View view = popupView.findViewById(resId);
		if (view != null  && view instanceof TextView){
			((TextView) view).setText(text);
		}
	}

	/**
	 * Searches only the popup's content, not the container around it.
	 */
	public View findViewById(int resId) {
		return popupView.findViewById(resId);
	}
    @Override
    public void dismiss() {
        Log.i("popup_dev","关闭了");
        // A dismiss during either animation is ignored, so repeated taps or back presses during
        // the slide-in do nothing.
        if (hasAnimation && isAnimationing) {
            return;
        }
        // The listener runs before the slide-out starts, so it fires while the panel is still on
        // screen.
        if (dismisslistener!=null){
            dismisslistener.dismissAndToDo();
        }
        if (hasAnimation) {
            if (!isAnimationing) {
                mainView.startAnimation(outView);
            }
        } else {
            superDismiss();
        }
    }
    private void superDismiss() {
        super.dismiss();
    }
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is shown first so the panel is attached before its slide-in starts. A call
        // made while an animation runs shows the window without restarting the animation.
        super.showAtLocation(parent, gravity, x, y);
        if (hasAnimation) {
            if (!isAnimationing) {
                mainView.setVisibility(View.VISIBLE);
                mainView.startAnimation(showView);
            }
        }
    }
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (hasAnimation) {
            if (!isAnimationing) {
                mainView.setVisibility(View.VISIBLE);
                mainView.startAnimation(showView);
            }
        }
    }

    private class PopupViewContainer extends FrameLayout {

		public PopupViewContainer(Context context) {
			super(context);
		}
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			boolean flag= true;
			// Back is tracked from its first down press and dismisses on the matching uncanceled
			// up. A repeated back down or an untracked up goes to normal dispatch, as do all other
			// keys.
			if (event.getKeyCode() ==  KeyEvent.KEYCODE_BACK) {
				if (event.getAction() ==  KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					getKeyDispatcherState().startTracking(event, this);
				} else if (event.getAction() ==  KeyEvent.ACTION_UP
						&& getKeyDispatcherState() != null
						&& getKeyDispatcherState().isTracking(event)
						&& !event.isCanceled()) {
					MyPopupWindow.this.dismiss();
				} else {
					flag = super.dispatchKeyEvent(event);
				}
			} else {
				flag = super.dispatchKeyEvent(event);
			}
			return flag;
		}
	}

    /**
     * Called from dismiss whenever no animation blocks it, before the popup actually closes.
     */
    public interface PopUpDismisslistener{
        /**关闭时执行
         *
         */
        public void dismissAndToDo();
    }

}
