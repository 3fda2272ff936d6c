/*
 * A header widget that shows three totals: shops, devices and offline devices. The constructor
 * inflates one layout and caches its text views and three indicator views. setData writes the
 * counts, or dashes when there is no data, and setViewBg colors one chosen indicator.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.bean.DeviceNumTotalEntity;

public class TopOfflineDeviceTotlaDataLay extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout contentLay;
    private TextView tv_totle_shopNum,tv_DeviceNum,tv_offlineDeivceNum;
    private View view_total_shop,deviceNum_view,offlineDevice_view;

    public TopOfflineDeviceTotlaDataLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        this.inflater=LayoutInflater.from(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        contentLay=initParentLay();
        addView(contentLay);
        initView();
    }

    private LinearLayout initParentLay(){
        LinearLayout layout=new LinearLayout(context);
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    /**
     * The views are looked up once here, in the constructor, so setData and setViewBg can use the
     * cached fields directly.
     */
    private void initView(){
        View itemLay=inflater.inflate(R.layout.layout_offline_device_totle_data,null);
        contentLay.addView(itemLay);
        tv_totle_shopNum=itemLay.findViewById(R.id.tv_totle_shopNum);
        tv_DeviceNum=itemLay.findViewById(R.id.tv_DeviceNum);
        tv_offlineDeivceNum=itemLay.findViewById(R.id.tv_offlineDeivceNum);
        view_total_shop=itemLay.findViewById(R.id.total_shop_view);
        deviceNum_view=itemLay.findViewById(R.id.deviceNum_view);
        offlineDevice_view=itemLay.findViewById(R.id.offlineDevice_view);

    }

    /**
     * Types 1, 2 and 3 select the shop, device and offline indicators, and any other value does
     * nothing. No color is ever reset, so calls with different types leave several indicators
     * colored.
     */
    public void setViewBg(int type){
        switch (type){
            case 1:
                view_total_shop.setBackgroundColor(getResources().getColor(R.color.color_f99637));
                break;
            case 2:
                deviceNum_view.setBackgroundColor(getResources().getColor(R.color.color_f99637));
                break;
            case 3:
                offlineDevice_view.setBackgroundColor(getResources().getColor(R.color.color_f99637));
                break;
        }
    }

    public void setData(DeviceNumTotalEntity data){
        if(data!=null){
            // Concatenating with "" gives a String, so the CharSequence overload of setText is
            // used whatever numeric type the getters return.
            tv_totle_shopNum.setText(""+data.getTotalShop());
            tv_DeviceNum.setText(""+data.getTotalDevice());
            tv_offlineDeivceNum.setText(""+data.getOfflineDevice());
        }else{
            // Null data shows a dash in all three fields, not stale numbers.
            tv_totle_shopNum.setText("-");
            tv_DeviceNum.setText("-");
            tv_offlineDeivceNum.setText("-");
        }

    }

}
