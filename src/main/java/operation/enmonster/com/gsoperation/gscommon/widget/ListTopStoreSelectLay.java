/*
 * Header row with two tappable areas. ll_tag carries a selection label and calls the listener from
 * setOnReservingListener. ll_taskTag carries a task-status label and calls the listener from
 * setOnReservingTaskListener. Both labels change only through update methods that ignore empty
 * text, and both listeners share the single-method onReservingListener interface.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;

/**
 * 描述：所有的页面点击更多门店 按钮对话框选择
 */

public class ListTopStoreSelectLay extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;
    /**
     * ll_taskTag is kept as a field and is made visible when the view is built.
     */
    private LinearLayout contentLay, ll_taskTag;
    /**
     * Separate listeners for the two areas; either may be null, and a null listener makes its
     * area's taps do nothing.
     */
    private onReservingListener onReservingListener, onReservingTaskListener;

    private TextView tv_SelectName, tv_SelectTaskName;

    public ListTopStoreSelectLay(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        contentLay = initParentLay();
        this.addView(contentLay);

        initView();
    }

    private LinearLayout initParentLay() {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    /**
     * 初始化View
     */
    private void initView() {
        View itemLay = inflater.inflate(R.layout.layout_type_store_select, null);
        contentLay.addView(itemLay);
        final LinearLayout ll_tag = (LinearLayout) itemLay.findViewById(R.id.ll_tag);
        tv_SelectName = (TextView) itemLay.findViewById(R.id.tv_SelectName);
        // The local variable and the ll_taskTag field below look up the same id, so they refer to
        // the same view; the click listener is attached through this local.
        LinearLayout ll_taksTag = (LinearLayout) itemLay.findViewById(R.id.ll_taskTag);//门店详情状态
        tv_SelectTaskName = (TextView) itemLay.findViewById(R.id.tv_taskTag);//门店详情状态文本
        ll_taskTag = (LinearLayout) itemLay.findViewById(R.id.ll_taskTag);
        // Forced visible here whatever visibility the layout XML gives it.
        ll_taskTag.setVisibility(VISIBLE);

        // Taps on the selection area go to onReservingListener only.
        ll_tag.setOnClickListener(new OnClickListener() {
            public void onClick(View paramView) {
                Log.i("wx", ">>>layout_type_store_select>>>" + (onReservingListener != null));
                if (onReservingListener != null) {
                    onReservingListener.onReserving();
                }
            }
        });

        // Taps on the task-status area go to onReservingTaskListener only, independent of the
        // other listener.
        ll_taksTag.setOnClickListener(new OnClickListener() {
            public void onClick(View paramView) {
                if (onReservingTaskListener != null) {
                    onReservingTaskListener.onReserving();
                }
            }
        });

    }


    /**
     * Text that CheckUtil.isEmpty rejects is ignored, keeping the previous label.
     */
    public void upDateTagName(String tagName) {
        if (!CheckUtil.isEmpty(tagName)) {
            tv_SelectName.setText(tagName);
        }
    }

    /**
     * 任务列表筛选状态
     *
     * @param taskTagName
     */

    public void upDateTaskTagName(String taskTagName) {
        // Same rule as upDateTagName, applied to the task-status label.
        if (!CheckUtil.isEmpty(taskTagName)) {
            tv_SelectTaskName.setText(taskTagName);
        }
    }

    public void setOnReservingListener(onReservingListener onReservingListener) {
        this.onReservingListener = onReservingListener;
    }

    public void setOnReservingTaskListener(onReservingListener onReservingTaskListener) {
        this.onReservingTaskListener = onReservingTaskListener;
    }

    public interface onReservingListener {
        void onReserving();
    }
}
