/*
 * Shows six summary figures in a vertical LinearLayout, taken from the display strings of a
 * GSMainAllDataEntity, with a colored indicator view under each figure. The constructor builds a
 * nested vertical container, inflates layout_guiji_totle_data into it, and caches six TextViews
 * and six indicator Views. setData fills the text views from an entity, or fills them with dashes
 * when the entity is null. setViewBg paints a single indicator chosen by an integer code.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;

/**
 * @desction: 商店详情 头部总数据 layout
 */
public class GuijiTopTotlaDataLay extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Intermediate vertical container that holds the inflated layout; it is the only child added
     * to this view.
     */
    private LinearLayout contentLay;

    /**
     * Text views filled by setData, one per figure; they are looked up once in initView.
     */
    private TextView tv_totle_shopNum;
    private TextView tv_totle_shouyiData;
    private TextView tv_newAddBoxNum;
    private TextView tv_singleBoxOrderNum;
    private TextView tv_totleOrderNum;
    private TextView tv_singleBoxShouyi;

    /**
     * Indicator views recolored by setViewBg, in the same order as its type codes 1 to 6.
     */
    private View view_total_shop;
    private View view_total_shouyi;
    private View view_newAdd;
    private View view_singleBoxOrder;
    private View view_totalOrder;
    private View view_singleBoxShouyi;



    /**
     * Only the XML-inflation constructor (Context, AttributeSet) is provided. context and inflater
     * must be assigned before init, because initParentLay and initView both use them.
     */
    public GuijiTopTotlaDataLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        // The container must exist before initView runs, because initView adds the inflated layout
        // to it.
        contentLay = initParentLay();
        this.addView(contentLay);
        initView();
    }

    private LinearLayout initParentLay() {
        LinearLayout linearLayout = new LinearLayout(context);
        // Full parent width and wrapped height, so the panel's height follows the inflated layout.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(param);
        linearLayout.setOrientation(VERTICAL);
        return linearLayout;
    }

    private void initView(){
        // The layout is inflated with a null root, so the XML root's layout attributes are
        // ignored. contentLay gives it default vertical LinearLayout params (match width, wrap
        // height) when it is added.
        View itemLay = inflater.inflate(R.layout.layout_guiji_totle_data, null);
        contentLay.addView(itemLay);
        // Lookups run on itemLay, so they are scoped to the inflated layout.
        tv_totle_shopNum = (TextView) itemLay.findViewById(R.id.tv_totle_shopNum);
        tv_totle_shouyiData = (TextView) itemLay.findViewById(R.id.tv_totle_shouyiData);
        tv_newAddBoxNum = (TextView) itemLay.findViewById(R.id.tv_newAddBoxNum);
        tv_singleBoxOrderNum = (TextView) itemLay.findViewById(R.id.tv_singleBoxOrderNum);
        tv_totleOrderNum = (TextView) itemLay.findViewById(R.id.tv_totleOrderNum);
        tv_singleBoxShouyi = (TextView) itemLay.findViewById(R.id.tv_singleBoxShouyi);

        view_total_shop = itemLay.findViewById(R.id.total_shop_view);
        view_total_shouyi = itemLay.findViewById(R.id.total_shouyi_view);
        view_newAdd = itemLay.findViewById(R.id.newAddBox_view);
        view_singleBoxOrder = itemLay.findViewById(R.id.singleBox_view);
        view_totalOrder = itemLay.findViewById(R.id.totalOrder_view);
        view_singleBoxShouyi = itemLay.findViewById(R.id.singleBoxShouyi_view);
    }

    /**
     * 设置选中哪个数据的背景色
     * @param type  1表示 总店铺数量，2.总收益，3.新增设备数量，4.单台机柜单量，5.总订单量，6.单台机柜收益
     */
    public void setViewBg(int type){
        // Codes 1 to 6 paint the matching indicator with color_f99637; any other value changes
        // nothing. Indicators painted by earlier calls are not reset here.
        switch(type){
            case 1:
                view_total_shop.setBackgroundColor(getResources().getColor(R.color.color_f99637));
                break;
            case 2:
                view_total_shouyi.setBackgroundColor(getResources().getColor(R.color.color_f99637));
                break;
            case 3:
                view_newAdd.setBackgroundColor(getResources().getColor(R.color.color_f99637));
                break;
            case 4:
                view_singleBoxOrder.setBackgroundColor(getResources().getColor(R.color.color_f99637));
                break;
            case 5:
                view_totalOrder.setBackgroundColor(getResources().getColor(R.color.color_f99637));
                break;
            case 6:
                view_singleBoxShouyi.setBackgroundColor(getResources().getColor(R.color.color_f99637));
                break;
        }
    }

    public void setData(GSMainAllDataEntity data){
        // A non-null entity copies its six display strings into the views in one pass.
        if(data != null){
            tv_totle_shopNum.setText(data.getTotalShopShow());
            tv_totle_shouyiData.setText(data.getTotalIncomeShow());
            tv_newAddBoxNum.setText(data.getTotalDevicesShow());
            tv_singleBoxOrderNum.setText(data.getSingleDeviceOrdersShow());
            tv_totleOrderNum.setText(data.getTotalOrdersShow());
            tv_singleBoxShouyi.setText(data.getSingleDeviceIncomeShow());
        }else{
            // A null entity shows a dash in every field.
            tv_totle_shopNum.setText("-");
            tv_totle_shouyiData.setText("-");
            tv_newAddBoxNum.setText("-");
            tv_singleBoxOrderNum.setText("-");
            tv_totleOrderNum.setText("-");
            tv_singleBoxShouyi.setText("-");
        }
    }
}
