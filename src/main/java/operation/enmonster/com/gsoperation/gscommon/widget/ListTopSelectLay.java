/*
 * Shows the group name held by the shared GSSelectGroupEntity singleton in a header row, and
 * forwards taps on that row to an OnClickListener supplied by the caller. The name is read once
 * while the view is built and again on each upDateMemberName call. After changing the singleton,
 * callers must call upDateMemberName to refresh the label.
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
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;

/**
 * 描述：所有的页面点击成员跳转 组标签
 */

public class ListTopSelectLay extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;
    private LinearLayout contentLay;
    /**
     * Caller-supplied listener; it stays null until setOnClickMemberListener is called, and while
     * null, taps are ignored.
     */
    private OnClickListener onClickMemberListener;
    private ImageView iv_name_arrow;

    private TextView tv_memberName;

    public ListTopSelectLay(Context context, AttributeSet attributeset) {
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
        View itemLay = inflater.inflate(R.layout.layout_type_member_select, null);
        contentLay.addView(itemLay);
        LinearLayout ll_name = (LinearLayout) itemLay.findViewById(R.id.ll_name);
        tv_memberName = (TextView) itemLay.findViewById(R.id.tv_memberName);
        iv_name_arrow= (ImageView) itemLay.findViewById(R.id.iv_name_arrow);

        // Fills the label at build time; if the singleton's name is empty, the layout's own text
        // stays.
        upDateMemberName();
        ll_name.setOnClickListener(new OnClickListener() {
            public void onClick(View paramView) {
                if(onClickMemberListener!= null) {
                    // Passes on the tapped ll_name view, not this widget.
                    onClickMemberListener.onClick(paramView);
                }
            }
        });

    }

    /**
     * Reads the singleton's name twice: once for the emptiness check and once to set it.
     */
    public void upDateMemberName() {
        if (!CheckUtil.isEmpty(GSSelectGroupEntity.getInstance().getGroupName())) {
            tv_memberName.setText(GSSelectGroupEntity.getInstance().getGroupName());
        }
    }

    /**
     * Only greys the text and swaps the arrow icon; the click listener stays attached, so taps
     * still reach onClickMemberListener.
     */
    public void setUnableMember(){
        tv_memberName.setTextColor(getResources().getColor(R.color.color_e2e2e2));
        iv_name_arrow.setImageResource(R.mipmap.icon_arrow_down_notclick);
    }

    public void setOnClickMemberListener(OnClickListener onClickMemberListener) {
        this.onClickMemberListener = onClickMemberListener;
    }
}
