/*
 * Shows seven summary figures from a GSMainAllDataEntity in an inflated panel and can mark one
 * figure's paired view with the color_f99637 colour. setData copies each preformatted Show string
 * into its text view and falls back to a dash for every field when given null. setViewBg colours
 * the marker view chosen by a type number from 1 to 7.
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

public class GuijiOrderTotalDataLay extends LinearLayout {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Inner vertical container that holds the inflated panel; every view field below is found
     * inside that panel.
     */
    private LinearLayout contentLay;
    private TextView tv_totle_shopNum;
    private TextView tv_totle_shouyiData;
    private TextView tv_newAddBoxNum;
    private TextView tv_singleBoxOrderNum;
    private TextView tv_totleOrderNum;
    private TextView tv_singleBoxShouyi;
    private TextView tv_totle_sellBoxData;

    /**
     * Marker views paired one to one with the figures above; only setViewBg changes them.
     */
    private View view_total_shop;
    private View view_total_shouyi;
    private View view_newAdd;
    private View view_singleBoxOrder;
    private View view_totalOrder;
    private View view_singleBoxShouyi;
    private View view_total_sellBox;

    public GuijiOrderTotalDataLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }


    private void init() {
        setOrientation(VERTICAL);
        contentLay = initParentLay();
        addView(contentLay);
        // Looks up every field during construction, so setData and setViewBg can use them without
        // null checks as long as the layout defines each id.
        initView();
    }

    private LinearLayout initParentLay() {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param);
        layout.setOrientation(VERTICAL);
        return layout;
    }


    private void initView() {
        // findViewById returns null for an id the layout lacks, which would make the matching
        // setter call below fail with a NullPointerException.
        View itemLay = inflater.inflate(R.layout.layout_guiji_order_totle_data, null);
        contentLay.addView(itemLay);
        tv_totle_shopNum = (TextView) itemLay.findViewById(R.id.tv_totle_shopNum);
        tv_totle_shouyiData = (TextView) itemLay.findViewById(R.id.tv_totle_shouyiData);
        tv_newAddBoxNum = (TextView) itemLay.findViewById(R.id.tv_newAddBoxNum);
        tv_singleBoxOrderNum = (TextView) itemLay.findViewById(R.id.tv_singleBoxOrderNum);
        tv_totleOrderNum = (TextView) itemLay.findViewById(R.id.tv_totleOrderNum);
        tv_singleBoxShouyi = (TextView) itemLay.findViewById(R.id.tv_singleBoxShouyi);
        tv_totle_sellBoxData = (TextView) itemLay.findViewById(R.id.tv_totle_sellBoxData);
        view_total_shop = itemLay.findViewById(R.id.total_shop_view);
        view_total_shouyi = itemLay.findViewById(R.id.total_shouyi_view);
        view_newAdd = itemLay.findViewById(R.id.newAddBox_view);
        view_singleBoxOrder = itemLay.findViewById(R.id.singleBox_view);
        view_totalOrder = itemLay.findViewById(R.id.totalOrder_view);
        view_singleBoxShouyi = itemLay.findViewById(R.id.singleBoxShouyi_view);
        view_total_sellBox = itemLay.findViewById(R.id.total_sellBox_view);
    }


    /**
     * @param type 1、总门店
     *             2、总收益
     *             3、新增设备
     *             4、单设备订单
     *             5、总订单
     *             6、单设备收益
     *             7、总售出设备
     */
    public void setViewBg(int type) {
        // Only sets the colour of the chosen marker and never resets the others, so calling with 2
        // and then 5 leaves both markers highlighted. Numbers outside 1 to 7 change nothing.
        switch (type) {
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
            case 7:
                view_total_sellBox.setBackgroundColor(getResources().getColor(R.color.color_f99637));
                break;

        }
    }


    /**
     * A null entity sets all seven texts to a dash, so figures from an earlier call do not stay
     * visible.
     */
    public void setData(GSMainAllDataEntity data) {
        if (data != null) {
            // Texts are taken directly from the entity's Show getters with no formatting here, so
            // any units or rounding come from GSMainAllDataEntity.
            tv_totle_shopNum.setText(data.getTotalShopShow());
            tv_totle_shouyiData.setText(data.getTotalIncomeShow());
            tv_newAddBoxNum.setText(data.getTotalDevicesShow());
            tv_singleBoxOrderNum.setText(data.getSingleDeviceOrdersShow());
            tv_totleOrderNum.setText(data.getTotalOrdersShow());
            tv_singleBoxShouyi.setText(data.getSingleDeviceIncomeShow());
            tv_totle_sellBoxData.setText(data.getTotalSellDeviceShow());
        } else {
            tv_totle_shopNum.setText("-");
            tv_totle_shouyiData.setText("-");
            tv_newAddBoxNum.setText("-");
            tv_singleBoxOrderNum.setText("-");
            tv_totleOrderNum.setText("-");
            tv_singleBoxShouyi.setText("-");
            tv_totle_sellBoxData.setText("-");
        }
    }

}
