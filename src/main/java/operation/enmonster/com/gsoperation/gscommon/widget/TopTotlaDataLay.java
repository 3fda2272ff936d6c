/*
 * Builds a vertical summary panel that shows six statistics. The constructor wraps everything in
 * one vertical LinearLayout, then inflates layout_totle_data into it and keeps references to six
 * TextViews and six marker Views. setData fills the six texts from a GSMainAllDataEntity, and
 * setViewBg recolours one marker chosen by a number. Both depend on init having run. The only
 * constructor takes an AttributeSet, the form used when the view is inflated from XML.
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

public class TopTotlaDataLay extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;

    /**
     * context and inflater must be set before init(), because initParentLay and initView read
     * them.
     */
    public TopTotlaDataLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);

        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        // contentLay has to be assigned before initView, which adds the inflated layout into it.
        contentLay = initParentLay();
        addView(contentLay);

        initView();
    }


    /**
     * Wrapper that holds the inflated layout; it is created once in init and never replaced.
     */
    private LinearLayout contentLay;

    private TextView tv_totle_shopNum;//店铺总数

    private TextView tv_totle_shouyiData;//总收益

    private TextView tv_newAddBoxNum;
    private TextView tv_singleBoxOrderNum;
    private TextView tv_totleOrderNum;
    private TextView tv_singleBoxShouyi;

    /**
     * One marker view per statistic, in the same order as the text fields; setViewBg recolours
     * them.
     */
    private View view_total_shop,view_total_shouyi,view_newAdd,view_singleBoxOrder,view_totalOrder,view_singleBoxShouyi;



    private LinearLayout initParentLay() {

        LinearLayout parent_lay = new LinearLayout(context);
        // Full width, height wrapping the inflated content.
        LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        parent_lay.setLayoutParams(parentParam);
        parent_lay.setOrientation(VERTICAL);

        return parent_lay;
    }


    private void initView() {

        // With a null root, the layout_ attributes on the XML root are not applied; addView then
        // gives the view default params.
        View itemLay = inflater.inflate(R.layout.layout_totle_data,null);
        contentLay.addView(itemLay);

        tv_totle_shopNum = (TextView) itemLay.findViewById(R.id.tv_totle_shopNum);//店铺总数

        tv_totle_shouyiData = (TextView) itemLay.findViewById(R.id.tv_totle_shouyiData);//总收益

        tv_newAddBoxNum = (TextView) itemLay.findViewById(R.id.tv_newAddBoxNum);//新增
        tv_singleBoxOrderNum = (TextView) itemLay.findViewById(R.id.tv_singleBoxOrderNum);//单柜订单量
        tv_totleOrderNum = (TextView) itemLay.findViewById(R.id.tv_totleOrderNum);//订单总量
        tv_singleBoxShouyi = (TextView) itemLay.findViewById(R.id.tv_singleBoxShouyi);//单柜收益

        view_total_shop = itemLay.findViewById(R.id.total_shop_view);//店铺总数
        view_total_shouyi= itemLay.findViewById(R.id.total_shouyi_view);//总收益
        view_newAdd= itemLay.findViewById(R.id.newAddBox_view);//新增
        view_singleBoxOrder= itemLay.findViewById(R.id.singleBox_view);//单柜订单量
        view_totalOrder = itemLay.findViewById(R.id.totalOrder_view);//订单总量
        view_singleBoxShouyi = itemLay.findViewById(R.id.singleBoxShouyi_view);//单柜收益
    }


    /**
     * Type 1 to 6 selects the shop, shouyi, newAdd, singleBoxOrder, totalOrder or singleBoxShouyi
     * marker; any other value changes nothing. Nothing is reset, so calling with 1 and then 2
     * leaves both markers coloured.
     */
    public void setViewBg(int type){

        switch (type){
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


    /**
     * A null entity puts "-" in all six fields. Otherwise each field shows its getter's string;
     * the newAdd field takes getTotalDeviceShow.
     */
    public void setData(GSMainAllDataEntity data){
        if (data!=null){
            tv_totle_shopNum.setText(data.getShopCountShow());
            tv_totle_shouyiData.setText(data.getIncomeSumItemShow());

            tv_newAddBoxNum.setText(data.getTotalDeviceShow());
            tv_singleBoxOrderNum.setText(data.getUnitOrderCountItemShow());
            tv_totleOrderNum.setText(data.getOrderCountShow());
            tv_singleBoxShouyi.setText(data.getUnitIncomeSunItemShow());
        }else {
            tv_totle_shopNum.setText("-");
            tv_totle_shouyiData.setText("-");
            tv_newAddBoxNum.setText("-");
            tv_singleBoxOrderNum.setText("-");
            tv_totleOrderNum.setText("-");
            tv_singleBoxShouyi.setText("-");
        }
    }
}
