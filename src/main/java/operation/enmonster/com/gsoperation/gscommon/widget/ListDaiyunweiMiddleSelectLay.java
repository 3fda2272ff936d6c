/*
 * Shows a header with a label and one sortable column whose arrow is drawn only on the host's
 * request. Taps on that column go to a plain click listener. The constructor inflates the layout
 * into an inner vertical container and registers this view on the column container; onClick hands
 * the tapped view to the listener set through setOnClickOrderNumListener. No sort state is kept
 * here, so a tap does not change the arrow; the host redraws it with initSelectType or
 * selectDaiYunWei.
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

public class ListDaiyunweiMiddleSelectLay extends LinearLayout implements View.OnClickListener{

    private LinearLayout contentLay;
    private Context context;
    private LayoutInflater inflater;
    /**数据类型*/
    private TextView tv_dataType;
    private LinearLayout ll_offline2GSelect;
    private ImageView iv_offline2GSelect;
    /**
     * While this is null, taps on the column are ignored.
     */
    private OnClickListener onClickOffline2GListener;



    public ListDaiyunweiMiddleSelectLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init(){
        setOrientation(VERTICAL);
        contentLay = initParentLay();
        addView(contentLay);
        initView();
    }

    private LinearLayout initParentLay(){
        LinearLayout layout = new LinearLayout(context);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(param);
        layout.setOrientation(VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    /**
     * 初始化ui
     */
    private void initView(){
        // The row must be attached before the lookups: tv_dataType is found through itemLay, and
        // the other two through this, which sees them only once itemLay is in the hierarchy.
        View itemLay = inflater.inflate(R.layout.layout_daiyunwei_totle_middle_select, null);
        contentLay.addView(itemLay);
        tv_dataType = (TextView) itemLay.findViewById(R.id.tv_dataType);
        ll_offline2GSelect = (LinearLayout) findViewById(R.id.ll_offline2GSelect);
        iv_offline2GSelect = (ImageView) findViewById(R.id.iv_offline2GSelect);
        ll_offline2GSelect.setOnClickListener(this);

    }

    /**
     * 设置数据类型
     * @param typeName
     */
    public void setTypeData(String typeName){
        tv_dataType.setText(typeName);

    }


    @Override
    public void onClick(View view) {
        // The forwarded view is ll_offline2GSelect, the only view this class registers itself on.
        if(onClickOffline2GListener != null){
            onClickOffline2GListener.onClick(view);
        }
    }

    /**
     * 初始化排序箭头
     * @param gsSelectMidType
     */
    public void initSelectType(GSSelectMidType gsSelectMidType){
        // Codes map 0 to default, 1 to down and 2 to top; any other value leaves the current arrow
        // unchanged.
        switch (gsSelectMidType.getDaiYunWeiNum()){
            case 0:
                iv_offline2GSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_offline2GSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_offline2GSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
    }


    /**
     * 设置上下箭头
     * @param type
     */
    public void selectDaiYunWei(int type){
        // Same mapping as initSelectType, except that any value other than 1 or 2 resets the arrow
        // to default instead of leaving it as it was.
        if(type == 1){
            iv_offline2GSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
        }else if(type == 2){
            iv_offline2GSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
        }else {
            iv_offline2GSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        }

    }


    /**
     * 设置监听
     * @param listener
     */
    public void setOnClickOrderNumListener(OnClickListener listener) {
        this.onClickOffline2GListener = listener;
    }


}
