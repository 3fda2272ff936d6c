/*
 * Draws a header row of four sortable columns, each a clickable area with an arrow icon, plus a
 * text label set through setTypeData. The constructor inflates the row layout into an inner
 * vertical container and looks up its views. It routes every area's click into onClick, which
 * forwards it to that column's listener if the caller has set one. The widget keeps no sort state
 * of its own. The caller passes arrow states in, either all at once from a GSSelectMidType or one
 * column at a time through the select methods, which also return the other three arrows to
 * default. Arrow codes are 0 default, 1 down, 2 top.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;

/**
 * des：列表中部选择
 */

public class ListMiddleSelectLay extends LinearLayout implements View.OnClickListener {

    /**
     * Container created in code to hold the inflated row; it is added directly to this widget in
     * init.
     */
    private LinearLayout contentLay;
    private Context context;
    private LayoutInflater inflater;

    private TextView tv_dataType;

    private LinearLayout ll_orderSelect, ll_shouyiSelect, ll_singleBoxOrderSelect, ll_singleBoxShouyiSelect;
    private ImageView iv_orderSelect, iv_shouyiSelect, iv_singleBoxOrderSelect, iv_singleBoxShouyiSelect;
    /**
     * Each of the four listeners stays null until its setter is called, and a click on a column
     * whose listener is null is ignored.
     */
    private OnClickListener onClickOrderNumListener;
    private OnClickListener onClickShouyiListener;
    private OnClickListener onSingleBoxOrderListener;
    private OnClickListener onSingleBoxShouyiListener;

    /**
     * This is the only constructor, so callers must supply both a Context and an AttributeSet, as
     * XML inflation does.
     */
    public ListMiddleSelectLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        contentLay = initParentLay();
        // contentLay must be attached before initView runs. The lookups there call findViewById on
        // this widget, which only searches views already in its tree. Without this step they would
        // return null, and setOnClickListener would throw.
        addView(contentLay);
        initView();
    }

    private LinearLayout initParentLay() {
        LinearLayout ll = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        return ll;
    }

    private void initView() {
        // With a null root, the inflated row's own layout_ attributes are not applied, and it is
        // placed in contentLay with that container's default parameters.
        View view = inflater.inflate(R.layout.layout_totle_middle_select, null);
        contentLay.addView(view);
        // The label is searched only within the inflated row, while the views below go through
        // this widget and rely on the attach step in init.
        tv_dataType = (TextView) view.findViewById(R.id.tv_dataType);
        ll_orderSelect = (LinearLayout) findViewById(R.id.ll_orderSelect);
        ll_shouyiSelect = (LinearLayout) findViewById(R.id.ll_shouyiSelect);
        ll_singleBoxOrderSelect = (LinearLayout) findViewById(R.id.ll_singleBoxOrderSelect);
        ll_singleBoxShouyiSelect = (LinearLayout) findViewById(R.id.ll_singleBoxShouyiSelect);
        iv_orderSelect = (ImageView) findViewById(R.id.iv_orderSelect);
        iv_shouyiSelect = (ImageView) findViewById(R.id.iv_shouyiSelect);
        iv_singleBoxOrderSelect = (ImageView) findViewById(R.id.iv_singleBoxOrderSelect);
        iv_singleBoxShouyiSelect = (ImageView) findViewById(R.id.iv_singleBoxShouyiSelect);
        // All four areas share this widget as their click handler, and onClick tells them apart by
        // view id.
        ll_orderSelect.setOnClickListener(this);
        ll_shouyiSelect.setOnClickListener(this);
        ll_singleBoxOrderSelect.setOnClickListener(this);
        ll_singleBoxShouyiSelect.setOnClickListener(this);
    }

    /**
     * Only changes the label text; the arrows are untouched.
     */
    public void setTypeData(String typeName) {
        tv_dataType.setText(typeName);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through with no action. The listener receives the tapped area itself,
        // not this widget.
        switch (v.getId()) {
            case R.id.ll_orderSelect:
                if (onClickOrderNumListener != null) {
                    onClickOrderNumListener.onClick(v);
                }

                break;
            case R.id.ll_shouyiSelect:
                if (onClickShouyiListener != null) {
                    onClickShouyiListener.onClick(v);
                }
                break;
            case R.id.ll_singleBoxOrderSelect:
                if (onSingleBoxOrderListener != null) {
                    onSingleBoxOrderListener.onClick(v);
                }
                break;
            case R.id.ll_singleBoxShouyiSelect:
                if (onSingleBoxShouyiListener != null) {
                    onSingleBoxShouyiListener.onClick(v);
                }
                break;
        }
    }

    /**
     * 根据gsSelectMidType对界面赋值
     */
    public void initSelectType(GSSelectMidType gsSelectMidType) {
        // Each value is matched against 0, 1 and 2, and any other value leaves that arrow's
        // current icon unchanged, unlike the select methods, which fall back to default. All four
        // arrows are set independently, so several columns can show a direction at once. For
        // example, order 2 and shouyi 0 give a top order arrow and a default shouyi arrow.
        switch (gsSelectMidType.getOrderNumUpDown()) {
            case 0:
                iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
        switch (gsSelectMidType.getShouYiUpDown()) {
            case 0:
                iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
        switch (gsSelectMidType.getSingleBoxOrderUpDown()) {
            case 0:
                iv_singleBoxOrderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_singleBoxOrderSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_singleBoxOrderSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
        switch (gsSelectMidType.getSingleBoxShouyiUpDown()) {
            case 0:
                iv_singleBoxShouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_singleBoxShouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_singleBoxShouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
    }

    /**
     * 选择了订单数,然后其他都归零
     */
    public void selectOrderNum(int type){
        // Type 1 shows the down icon and 2 the top icon. Any other value, such as 0 or -1, shows
        // the default icon. The other three arrows are then set to default, so afterwards only
        // this column can show a direction.
        if (type == 1) {
            iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
        } else if (type == 2) {
            iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
        } else {
            iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        }
        iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        iv_singleBoxOrderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        iv_singleBoxShouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     * 选择了收益,然后其他都归零
     */
    public void selectShouyi(int type){
        // Same mapping as selectOrderNum, applied to the shouyi arrow; the order and both
        // single-box arrows end at default.
        if (type == 1) {
            iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
        } else if (type == 2) {
            iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
        } else {
            iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        }
        iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        iv_singleBoxOrderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        iv_singleBoxShouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     * 选择了单箱订单数,然后其他都归零
     */
    public void selectSingleBoxOrder(int type){
        // Same mapping applied to the single-box order arrow; the other three arrows are reset to
        // default.
        if (type == 1) {
            iv_singleBoxOrderSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
        } else if (type == 2) {
            iv_singleBoxOrderSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
        } else {
            iv_singleBoxOrderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        }
        iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        iv_singleBoxShouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     * 选择了单箱收益,然后其他都归零
     */
    public void selectSingleBoxShouyi(int type){
        // Same mapping for the single-box shouyi arrow, after the type is logged; the other three
        // arrows are reset to default.
        Log.i("wx",">>selectSingleBoxShouyi>>"+type);
        if (type == 1) {
            iv_singleBoxShouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
        } else if (type == 2) {
            iv_singleBoxShouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
        } else {
            iv_singleBoxShouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        }
        iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        iv_singleBoxOrderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding for the order column.
     */
    public void setOnClickOrderNumListener(OnClickListener listener){
        onClickOrderNumListener = listener;
    }

    public void setOnClickShouyiListener(OnClickListener listener){
        onClickShouyiListener = listener;
    }

    /**
     * Stores the listener for the single-box order column under this setter's name as it stands;
     * null turns that column's clicks into no-ops.
     */
    public void setOnClickOSingleBoxOrderListener(OnClickListener listener){
        onSingleBoxOrderListener = listener;
    }

    /**
     * Replaces any earlier single-box shouyi listener; null disables forwarding for that column.
     */
    public void setOnClickSingleBoxShouyiListener(OnClickListener listener){
        onSingleBoxShouyiListener = listener;
    }
}
