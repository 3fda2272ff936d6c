/*
 * Wraps an inflated header row that holds a label and an arrow icon, and forwards taps on the
 * row's ll_tag area to the listener set through setOnReservingListener. Callers change the label's
 * text, its color and the arrow style through the public update methods.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;

/**
 * 描述：所有的页面点击按钮对话 框乱选择
 */

public class ListTopCustomSelectLay extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;
    private LinearLayout contentLay;
    /**
     * Listener fields; a null onReservingListener means taps on ll_tag only log.
     */
    private onReservingListener onReservingListener,onReservingTaskListener;
    private ImageView img_selectarror = null;

    private TextView tv_SelectName;

    public ListTopCustomSelectLay(Context context, AttributeSet attributeset) {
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
        // Inflated with a null root, so the XML root's layout params are ignored; the row is then
        // appended to the vertical wrapper.
        View itemLay = inflater.inflate(R.layout.layout_type_custom_select, null);
        contentLay.addView(itemLay);
        final LinearLayout ll_tag = (LinearLayout) itemLay.findViewById(R.id.ll_tag);
        tv_SelectName = (TextView) itemLay.findViewById(R.id.tv_SelectName);
        img_selectarror =  (ImageView) itemLay.findViewById(R.id.img_selectarror);

        // The null check is made at tap time, so the listener can be set or replaced after
        // construction.
        ll_tag.setOnClickListener(new OnClickListener() {
            public void onClick(View paramView) {
                Log.i("wx",">>>layout_type_store_select>>>"+ (onReservingListener != null));
                if(onReservingListener != null) {
                    onReservingListener.onReserving();
                }
            }
        });

    }

    /**
     * Text that CheckUtil.isEmpty rejects is ignored, which leaves the previous label in place.
     */
    public void upDateTagName(String tagName) {
        if (!CheckUtil.isEmpty(tagName)) {
            tv_SelectName.setText(tagName);
        }
    }
    //switch the choose state style
    public void switchChoose(int choose){
        // 1 shows the up arrow and 2 the down arrow; every other value falls back to the default
        // down arrow.
        if(choose == 1){
            img_selectarror.setImageResource(R.mipmap.icon_arrow_choose_up);
        }else if(choose == 2){
            img_selectarror.setImageResource(R.mipmap.icon_arrow_choose_down);
        }else{
            img_selectarror.setImageResource(R.mipmap.icon_arrow_default_down);
        }
    }


    /**
     * 选中状态的颜色
     *
     * @param resId
     */
    public void upDateTagColor(int resId) {
        // resId must be a color resource id; it is resolved through getResources().getColor, which
        // throws Resources.NotFoundException for an unknown id.
        tv_SelectName.setTextColor(this.getResources().getColor(resId));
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
