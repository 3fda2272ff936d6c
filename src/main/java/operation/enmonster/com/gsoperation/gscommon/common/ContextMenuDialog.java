/*
 * Builds a bottom-anchored menu dialog whose rows are created lazily from queued items. Callers
 * queue rows with add, optionally set a title and listener, then call show. On its first call,
 * show fills a vertical layout with the title, the item rows separated by one-pixel dividers, and
 * a cancel row when cancelable. Each item row carries its list index as a tag. onClick uses that
 * tag to dismiss the dialog, look up the item and report its title, ids and the public position
 * field, together with the constructor's view, to the listener.
 */
package operation.enmonster.com.gsoperation.gscommon.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.utils.DensityUtil;

/**
 * 右键菜单显示dialog
 */
public final class ContextMenuDialog extends Dialog implements View.OnClickListener {
    /**
     * 管理所有的Item项
     */
    private List<Item> items = new ArrayList<>();
    /**
     * 标题
     */
    private String title;
    /**
     * Decides both the dismiss behaviour set in init and whether show appends a cancel row.
     */
    private boolean cancelable;
    private LinearLayout layout;
    // 默认的内边距
    private final int padding = DensityUtil.getIntDip(10);
    private OnMemuItemSelectedListener onMemuItemSelectedListener;
    /**
     * Shared by every divider view built in addView; it is created at the first divider and reused
     * after that.
     */
    private LinearLayout.LayoutParams params;
    /**
     * The view the menu was opened for; it is handed back unchanged to the listener on each
     * selection.
     */
    private View v;
    //item的位置
    public int position;

    /**
     * The view's context must be an Activity, because it is cast to one here and later serves as
     * the owner for every created TextView; the cast throws otherwise.
     */
    public ContextMenuDialog(View v, boolean cancelable, OnMemuItemSelectedListener onMemuItemSelectedListener) {
        super(v.getContext(), R.style.context_munu_dialog);// 使用自定义的style
        this.onMemuItemSelectedListener = onMemuItemSelectedListener;
        this.cancelable = cancelable;
        this.v = v;
        setOwnerActivity((Activity) v.getContext());// 设置父类为Context中的Activity
        init();
    }

    /**
     * Builds only the empty root layout and configures the window; rows are added later by show.
     */
    private void init() {
        layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(padding, padding, padding, padding);
        layout.setOrientation(LinearLayout.VERTICAL);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // In landscape the window is half the screen width, e.g. a 1920-pixel screen gives 1920 >>
        // 1 = 960; in portrait the width from the dialog style is kept.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DensityUtil.getScreenWidth(MyApplication.getContext()) >> 1;// 横屏
        }
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setContentView(layout);
        // A cancelable menu closes on an outside touch and also gets a cancel row in show;
        // otherwise back-press cancelling is turned off.
        if (cancelable)
            setCanceledOnTouchOutside(true);
        else
            setCancelable(false);
    }

    /**
     * 添加一个正常提示项
     *
     * @param groupId 项的分组id
     * @param itemId  项的id
     * @param title   项的标题
     */
    public final void add(int groupId, int itemId, CharSequence title) {
        // Items must be queued before the first show, because rows are built only once and later
        // additions never become rows.
        items.add(new Item(groupId, itemId, title));
    }

    /**
     * 添加一个提示项
     *
     * @param groupId 项的分组id
     * @param itemId  项的id
     * @param title   项的标题
     * @param isRed   标题是否是红色(危险操作)
     */
    public final void add(int groupId, int itemId, CharSequence title, boolean isRed) {
        items.add(new Item(groupId, itemId, title, isRed));
    }

    /**
     * 显示
     */
    @Override
    public final void show() {
        // With no items, show returns without displaying anything.
        int size = items.size();
        if (size > 0) {
            // Checking for existing children keeps repeated show calls from adding duplicate rows.
            if (layout.getChildCount() == 0) {
                // 子View只在第一次显示时添加
                if (title != null && !title.isEmpty()) {
                    addTitleView();
                }
                for (int i = 0; i < size; i++) {
                    addView(i, size);
                }
                if (cancelable)
                    addCancelView();
            }
            super.show();
        }
    }

    // 初始化标题
    private void addTitleView() {
        // The title row has no click listener and no tag, so it never triggers onClick.
        TextView textView = new TextView(getOwnerActivity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(title);
        layout.addView(textView);
    }

    // 初始化取消
    private void addCancelView() {
        // The cancel row gets the click listener but no tag, which is how onClick tells it apart
        // from item rows.
        TextView textView = getTextView();
        textView.setBackgroundResource(R.drawable.selector_button_single);
        textView.setText("取消");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;// 添加一个外边距
        textView.setLayoutParams(params);
        layout.addView(textView);
    }

    @SuppressWarnings("deprecation")
    private void addView(int i, int size) {
        TextView textView = getTextView();
        textView.setTag(i);// 在onClick中据此取出对应的Item
        // 设置Item
        Item item = items.get(i);
        textView.setText(item.title);
        if (item.isRed)
            textView.setTextColor(Color.RED);
        // Dividers go before every item except the first, so n items get n-1 dividers.
        if (i > 0) {// 分割线
            View view = new View(getOwnerActivity());
            view.setBackgroundColor(Color.parseColor("#e2e2e6"));
            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            }
            view.setLayoutParams(params);
            layout.addView(view);
        }
        // The background follows position: with three items, rows 0, 1 and 2 get the top, middle
        // and bottom selectors. A lone item gets the single selector, the same one the cancel row
        // uses.
        if (size == 1) {
            textView.setBackgroundResource(R.drawable.selector_button_single);
        } else if (i == 0) {
            textView.setBackgroundResource(R.drawable.selector_button_top);
        } else if (i == size - 1) {
            textView.setBackgroundResource(R.drawable.selector_button_bottom);
        } else {
            textView.setBackgroundResource(R.drawable.selector_button_middle);
        }
        layout.addView(textView);
    }

    // 获取一个TextView
    private TextView getTextView() {
        TextView textView = new TextView(getOwnerActivity());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        textView.setTextColor(Color.parseColor("#007aff"));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        textView.setOnClickListener(this);// 点击时回调onClick
        return textView;
    }

    /*
      * 用接口可以放到外面的Activity中实现监听功能
     */
    public static interface OnMemuItemSelectedListener {
        /**
         * item点击事件
         *
         * @param v          当前的view
         * @param title      item的标题
         * @param groupId    item的组id
         * @param itemId     item的id
         * @param itemItemId item的位置
         */
        void onMemuDialogItemSelected(View v, CharSequence title, int groupId, int itemId, int itemItemId);
    }

    /**
     * 对话框里边的Item点击事件
     */
    @Override
    public final void onClick(View v) {
        // Every click, including the cancel row, dismisses first, before any listener call.
        dismiss();
        if (onMemuItemSelectedListener != null && v.getTag() != null) {// 排除取消按钮
            // The tag is the item index assigned in addView; position is whatever the caller last
            // stored in the public field, since this class never sets it.
            Item item = items.get((int) v.getTag());
            onMemuItemSelectedListener.onMemuDialogItemSelected(this.v, item.title, item.groupId, item.itemId, position);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    @Override
    public final void setTitle(CharSequence title) {
        // A null title throws because toString is called on it; the stored text only takes effect
        // if set before the first show.
        this.title = title.toString();
    }

    /**
     * 设置监听器
     *
     * @param onMemuItemSelectedListener 接口
     */
    public final void setOnMemuItemClickListener(OnMemuItemSelectedListener onMemuItemSelectedListener) {
        this.onMemuItemSelectedListener = onMemuItemSelectedListener;
    }

    /**
     * Plain holder for one queued row; isRed stays false when the three-argument constructor is
     * used.
     */
    private static final class Item {
        int groupId;
        int itemId;
        boolean isRed;
        CharSequence title;

        public Item(int groupId, int itemId, CharSequence title) {
            this.groupId = groupId;
            this.itemId = itemId;
            this.title = title;
        }

        public Item(int groupId, int itemId, CharSequence title, boolean isRed) {
            this(groupId, itemId, title);
            this.isRed = isRed;
        }
    }
}
