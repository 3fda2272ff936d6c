/*
 * Builds a header row with a type label and three clickable sort columns, each showing an arrow
 * icon. A click on a column is forwarded to an optional external listener for that column. The
 * caller then updates the arrows through selectOrderNum, selectShouyi or selectPusheTime, each of
 * which sets one column and resets the other two to default. initSelectType instead sets all three
 * at once from a GSSelectMidType. Sort codes are 0 for default, 1 for the down arrow and 2 for the
 * up arrow.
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
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;

/**
 * @desction: 首页累计新增机柜，从大到小or从小到大
 */
public class ListAddBoxMiddleSelectLay extends LinearLayout implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Vertical container that fills this view; the inflated row is its only child.
     */
    private LinearLayout contentLay;

    private TextView tv_dataType;
    /**
     * Clickable column containers; this view is registered as the click listener of each.
     */
    private LinearLayout ll_orderSelect;
    private LinearLayout ll_shouyiSelect;
    private LinearLayout ll_pusheTimeSelect;

    /**
     * Arrow icons whose image reflects each column's sort code.
     */
    private ImageView iv_orderSelect;
    private ImageView iv_shouyiSelect;
    private ImageView iv_pusheTimeSelect;

    /**
     * Only the XML constructor exists, and it runs init immediately, so the child views are ready
     * once construction returns.
     */
    public ListAddBoxMiddleSelectLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        contentLay = initParentLay();
        this.addView(contentLay);
        initView();
    }

    private LinearLayout initParentLay() {
        LinearLayout linearLayout = new LinearLayout(context);
        // Fills the parent in both directions and centers the inflated row vertically.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(param);
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        return linearLayout;
    }

    private void initView(){
        View itemLay = inflater.inflate(R.layout.layout_totle_addbox_middle_select, null);
        contentLay.addView(itemLay);
        tv_dataType = (TextView) itemLay.findViewById(R.id.tv_dataType);
        // These lookups search from this view rather than itemLay. They find the columns only
        // because itemLay was added to contentLay, a child of this view, two lines above.
        ll_orderSelect = (LinearLayout) findViewById(R.id.ll_orderSelect);
        ll_shouyiSelect = (LinearLayout) findViewById(R.id.ll_shouyiSelect);
        ll_pusheTimeSelect = (LinearLayout) findViewById(R.id.ll_pusheTime);

        iv_orderSelect = (ImageView) findViewById(R.id.iv_orderSelect);
        iv_shouyiSelect = (ImageView) findViewById(R.id.iv_shouyiSelect);
        iv_pusheTimeSelect = (ImageView) findViewById(R.id.iv_pusheTime);

        // All three columns share one listener, which dispatches on the view id in onClick.
        ll_orderSelect.setOnClickListener(this);
        ll_shouyiSelect.setOnClickListener(this);
        ll_pusheTimeSelect.setOnClickListener(this);
    }

    public void setTypeData(String typeName){
        tv_dataType.setText(typeName);
    }

    @Override
    public void onClick(View view) {
        // Each id forwards the click, with the clicked column as the argument, to its own
        // listener; a listener that has not been set is skipped.
        switch (view.getId()){
            case R.id.ll_orderSelect:
                if(onClickOrderNumListener != null){
                    onClickOrderNumListener.onClick(view);
                }
                break;
            case R.id.ll_pusheTime:
                if(onClickPusheTimeListener != null){
                    onClickPusheTimeListener.onClick(view);
                }
                break;
            case R.id.ll_shouyiSelect:
                if(onClickShouyiListener != null){
                    onClickShouyiListener.onClick(view);
                }
                break;
        }
    }


    /**
     * External listeners, null until set through the setters at the end of the class.
     */
    private OnClickListener onClickOrderNumListener;
    private OnClickListener onClickShouyiListener;
    private OnClickListener onClickPusheTimeListener;

    public void initSelectType(GSSelectMidType gsSelectMidType){
        // A null argument leaves every icon unchanged. Each column is set independently, so
        // several columns can show a direction at once. A code outside 0 to 2 leaves that column's
        // icon as it was.
        if(gsSelectMidType != null){
            //订单量大小排序  0：默认 1：从小到大 2：从大到小
            switch (gsSelectMidType.getOrderNumUpDown()){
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

            //收益额大小排序  0：默认 1：从小到大 2：从大到小
            switch (gsSelectMidType.getShouYiUpDown()){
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

            //首次推送时间从 0：默认 1：从小到大 2：从大到小
            switch (gsSelectMidType.getPusheTimeUpDown()){
                case 0:
                    iv_pusheTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                    break;
                case 1:
                    iv_pusheTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                    break;
                case 2:
                    iv_pusheTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                    break;
            }
        }
    }


    /**
     * 订单量，排序排序箭头图标变化
     * @param type 0：默认 1：从小到大 2：从大到小
     */
    public void selectOrderNum(int type){
        // Code 1 picks the down arrow and code 2 the up arrow; any other value, including 0, falls
        // back to the default icon.
        if(type == 1){
            iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
        }else if(type == 2){
            iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
        }else{
            iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        }

        // Resetting the other two columns keeps at most one direction visible. For example,
        // selectOrderNum(2) shows the up arrow on orders and default arrows on the other two
        // columns.
        iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        iv_pusheTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     * 收益，排序排序箭头图标变化
     * @param type 0：默认 1：从小到大 2：从大到小
     */
    public void selectShouyi(int type){
        // Same code mapping as selectOrderNum, applied to the income column.
        if(type == 1){
            iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
        }else if(type == 2){
            iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
        }else{
            iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        }

        // The order and push-time arrows go back to default.
        iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        iv_pusheTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     *  首次投放时间，排序排序箭头图标变化
     * @param type 0：默认 1：从小到大 2：从大到小
     */
    public void selectPusheTime(int type){
        // Same mapping for the push-time column; for example, selectPusheTime(1) shows its down
        // arrow.
        if(type == 1){
            iv_pusheTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
        }else if(type == 2){
            iv_pusheTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
        }else{
            iv_pusheTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        }

        // The order and income arrows go back to default.
        iv_orderSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        iv_shouyiSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }


    /**
     * Replaces any previous listener; passing null stops forwarding clicks for that column.
     */
    public void setOnClickOrderNumListener(OnClickListener listener){
        this.onClickOrderNumListener = listener;
    }

    public void setOnClickShouyiListener(OnClickListener listener){
        this.onClickShouyiListener = listener;
    }

    public void setOnClickPusheTimelistener(OnClickListener listener){
        this.onClickPusheTimeListener = listener;
    }
}
