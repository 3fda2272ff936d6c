/*
 * A vertical layout that shows a product entity as up to two sections: a device list, whose rows
 * hold a name with bound and unbound counts, and a channel inventory list, each under its own
 * inflated title. The constructor builds three containers but attaches only topLay. Each
 * setProductData call refills productLay and boxLay and detaches them from the wrapper the
 * previous call made. It then puts each visible section and its title into a fresh vertical
 * wrapper and swaps that wrapper into topLay.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.ChannelInventoryEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.DeviceEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsparts.bean.GsProductEntity;

public class ProductListLay extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    /**
     * topLay is the only direct child; productLay and boxLay are kept for the view's lifetime and
     * are moved into a new wrapper on every setProductData call.
     */
    private LinearLayout topLay,productLay,boxLay;

    public ProductListLay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        this.inflater=LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
        topLay=initParentLay();
        // productLay and boxLay are not attached here; setProductData adds them only when their
        // section has rows.
        productLay=new LinearLayout(context);
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        productLay.setLayoutParams(param);
        productLay.setOrientation(LinearLayout.VERTICAL);

        boxLay=new LinearLayout(context);
        boxLay.setLayoutParams(param);
        boxLay.setOrientation(LinearLayout.VERTICAL);
        addView(topLay);
    }
    private LinearLayout initParentLay(){
        LinearLayout layout=new LinearLayout(context);
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(param);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private View addDeviceTitle(){
        // Inflated with a null parent, so the view is returned unattached and setProductData adds
        // it to the wrapper itself.
        View  deviceTitle   = inflater.inflate(R.layout.item_product_device_title,null);
        return deviceTitle;
    }

    private View addProductTitle(){

        View  titleView = inflater.inflate(R.layout.item_product_box_title,null);
        return titleView;
    }

    /**
     * Builds one device row; a new view is inflated per entity, so rows are never reused between
     * calls.
     */
    private View getProductItem(DeviceEntity deviceEntity){
        View  itemLay   = inflater.inflate(R.layout.item_product_device_list,null);
        TextView partsName  = itemLay.findViewById(R.id.tv_partsName);
        TextView bindNum    =itemLay.findViewById(R.id.tv_bindNum);
        TextView unBindNum  =itemLay.findViewById(R.id.tv_unbindNum);
        partsName.setText(deviceEntity.getDeviceName());
        bindNum.setText(deviceEntity.getBindNum());
        unBindNum.setText(deviceEntity.getUnbindNum());
        return itemLay;
    }

    private View getChannelItem(ChannelInventoryEntity channelInventoryEntity){
        View itemLay    = inflater.inflate(R.layout.item_product_box_list,null);
        TextView productName    = itemLay.findViewById(R.id.tv_productName);
        TextView kucunNum       = itemLay.findViewById(R.id.tv_kucunNum);
        productName.setText(channelInventoryEntity.getBatterName());
        kucunNum.setText(channelInventoryEntity.getBatterNum());
        return itemLay;
    }
    /**
     * productList itself must be non-null, because its getters are called without a check. A null
     * or empty list hides its section. For example, 3 devices and an empty inventory give
     * productLay 3 rows and make boxLay GONE, so only the device title and those 3 rows are shown.
     */
    public void setProductData(GsProductEntity productList){
        ArrayList<DeviceEntity> partList    = productList.getDeviceList();
        ArrayList<ChannelInventoryEntity> inventoryEntityArrayList = productList.getChannelInventory();
        if(partList!=null&&partList.size()>0){
            productLay.setVisibility(VISIBLE);
            // Clearing before the refill keeps repeated calls from appending to the rows of the
            // previous call.
            productLay.removeAllViews();
            for (int i=0;i<partList.size();i++){
                DeviceEntity deviceEntity   = partList.get(i);
                productLay.addView(getProductItem(deviceEntity));
            }

        }else{
            productLay.setVisibility(GONE);
        }

        if(inventoryEntityArrayList!=null&&inventoryEntityArrayList.size()>0){
            boxLay.setVisibility(VISIBLE);
            boxLay.removeAllViews();
            for (int i=0;i<inventoryEntityArrayList.size();i++){
               ChannelInventoryEntity channelInventoryEntity    = inventoryEntityArrayList.get(i);
                boxLay.addView(getChannelItem(channelInventoryEntity));
            }

        }else{
            boxLay.setVisibility(GONE);
        }
        // Drops the wrapper built by the previous call, which may still hold productLay and
        // boxLay.
        topLay.removeAllViews();
        // A View can have only one parent, so productLay must leave the old wrapper before addView
        // below, or Android throws IllegalStateException.
        if(productLay.getParent()!=null){
            ((ViewGroup)productLay.getParent()).removeView(productLay);
        }
        if(boxLay.getParent()!=null){
            ((ViewGroup)boxLay.getParent()).removeView(boxLay);
        }
        // A new wrapper is built each call, so section order is always devices first, then
        // inventory.
        LinearLayout linearLayout=new LinearLayout(context);
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(param);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The visibility set above serves as the flag that decides whether a section and its title
        // are added at all.
        if(productLay.getVisibility()==View.VISIBLE){
            linearLayout.addView(addDeviceTitle());
            linearLayout.addView(productLay);
        }
        if(boxLay.getVisibility()==View.VISIBLE){
            linearLayout.addView(addProductTitle());
            linearLayout.addView(boxLay);
        }

        topLay.addView(linearLayout);
    }



}
