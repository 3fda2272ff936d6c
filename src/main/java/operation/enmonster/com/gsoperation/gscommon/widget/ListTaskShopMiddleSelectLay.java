/*
 * Draws a 40dp row of five sort columns (unFinishedNum, deviceNum, shopCreatedTime, lastTaskTime
 * and distance), each with an arrow icon, and reports taps to an OnSelectTypeListener as a
 * boolean, where true means descending. Each column keeps an int click counter, and the counter's
 * parity picks the direction of the next tap. A tap flips the tapped column's arrow and advances
 * its counter, then resets the other four counters and arrows to the default state, so after any
 * tap only the tapped column shows a direction. initSelectType repaints all five arrows from a
 * GSSelectMidType but does not touch the counters.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.DensityUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;

/**
 * 描述：列表内容里面的按钮选择条件
 */

public class ListTaskShopMiddleSelectLay extends LinearLayout implements View.OnClickListener {
    /**
     * Kept for building the wrapper layout and for the dp-to-pixel conversion of the row height.
     */
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout contentLay;

    /**
     * Arrow icons for the five columns, looked up once in initView; every method that sets an
     * image relies on the constructor having run initView.
     */
    private ImageView iv_unFinishedNumSelect, iv_deviceNumSelect, iv_shopCreatedTimeSelect, iv_lastTaskTimeSelect, iv_distanceSelect;
 //给一个默认值
    private int unFinishedNumUpDownId = 1;//0 是啥都没有 1是降序 2 是升序
    /**
     * Only the parity of these counters matters: even means the next tap reports descending, odd
     * means ascending. They start at 0, so a first tap on these columns reports descending.
     * unFinishedNumUpDownId starts at 1, so its first tap reports ascending (1 % 2 = 1 → false).
     */
    private int deviceNumUpownId = 0;
    private int shopCreatedTimeUpownId = 0;
    private int lastTaskTimeUpDownId = 0;
    private int distanceUpDownId = 0;

    /**
     * Constructor used for XML inflation; it builds the whole view tree at once, so the icon
     * fields are non-null as soon as it returns.
     */
    public ListTaskShopMiddleSelectLay(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // The inflated row sits inside this extra vertical wrapper, not directly inside this view.
        contentLay = initParentLay();
        this.addView(contentLay);

        initView();
    }

    private LinearLayout initParentLay() {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Inflating with a null root drops the XML root's layout params; the row height is set
        // explicitly below as 40dp converted to pixels.
        LinearLayout itemLay = (LinearLayout) inflater.inflate(R.layout.layout_taskshop_middle_select, null);
        Log.i("fxg","itemLay.getHeight():"+itemLay.getHeight());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 40));
        contentLay.addView(itemLay, layoutParams);
        // findViewById on this searches the whole subtree, which only finds these ids because
        // itemLay was added to contentLay on the line before.
        iv_unFinishedNumSelect = (ImageView) findViewById(R.id.iv_unfinishedNum);
        iv_deviceNumSelect = (ImageView) findViewById(R.id.iv_deviceNum);
        iv_shopCreatedTimeSelect = (ImageView) findViewById(R.id.iv_shopCreateTime);
        iv_lastTaskTimeSelect = (ImageView) findViewById(R.id.iv_lastTaskTime);
        iv_distanceSelect = (ImageView) findViewById(R.id.iv_distance);
        // Listeners go on the wider ll_* areas, not on the icons, and all five areas are routed
        // through this view's onClick.
        itemLay.findViewById(R.id.ll_unfinishedNum).setOnClickListener(this);
        itemLay.findViewById(R.id.ll_deviceNum).setOnClickListener(this);
        itemLay.findViewById(R.id.ll_shopCreateTime).setOnClickListener(this);
        itemLay.findViewById(R.id.ll_lastTaskTime).setOnClickListener(this);
        itemLay.findViewById(R.id.ll_distance).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The column is chosen by the tapped area's id; any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.ll_deviceNum:
                Log.i("fxg","click ll_deviceNum");
                // The update runs only when a listener is set, so without one a tap leaves
                // counters and arrows unchanged.
                if(onSelectTypeListener!=null){
                    onSelectTypeListener.onSelectDevice(updateDeviceNum());
                }
                break;
            case R.id.ll_distance:
                Log.i("fxg","click ll_distance");
                if(onSelectTypeListener!=null){
                    onSelectTypeListener.onSelectDistance(updateDistance());
                }
                break;
            case R.id.ll_lastTaskTime:
                Log.i("fxg","click ll_lastTaskTime");
                if(onSelectTypeListener!=null){
                    onSelectTypeListener.onSelectLastTaskTime(updateLastTaskTime());
                }
                break;
            case R.id.ll_shopCreateTime:
                Log.i("fxg","click ll_shopCreateTime");
                if(onSelectTypeListener!=null){
                    onSelectTypeListener.onSelectShopCreatedTime(updateShopCreatedTime());
                }
                break;
            case R.id.ll_unfinishedNum:
                Log.i("fxg","click ll_unfinishedNum");
                if(onSelectTypeListener!=null){
                    onSelectTypeListener.onSelectUnFinishedNum(updateUnFinishedNum());
                }
                break;
        }
    }

    /**
     * Values 0, 1 and 2 map to the default, down and top arrows; any other value leaves that icon
     * as it was. The counters are left alone, so the next tap still follows the counter and not
     * the picture. For example, if deviceNumUpDown is 2 while deviceNumUpownId is 0, the icon
     * shows top but the next tap reports descending.
     */
    public void initSelectType(GSSelectMidType  gsSelectMidType){
        switch (gsSelectMidType.getUnFinishedNumUpDown()){//0 是啥都没有 1是降序 2 是升序
            case 0:
                iv_unFinishedNumSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_unFinishedNumSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_unFinishedNumSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;

        }

        switch (gsSelectMidType.getDeviceNumUpDown()){//0 是啥都没有 1是降序 2 是升序
            case 0:
                iv_deviceNumSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_deviceNumSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_deviceNumSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;

        }
        switch (gsSelectMidType.getShopCreatedTimeUpDown()){//0 是啥都没有 1是降序 2 是升序
            case 0:
                iv_shopCreatedTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_shopCreatedTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_shopCreatedTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;

        }
        switch (gsSelectMidType.getLastTaskTimeUpDown()){//0 是啥都没有 1是降序 2 是升序
            case 0:
                iv_lastTaskTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_lastTaskTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_lastTaskTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;

        }
        switch (gsSelectMidType.getDistanceUpDown()){//0 是啥都没有 1是降序 2 是升序
            case 0:
                iv_distanceSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_distanceSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_distanceSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;

        }

    }
    /**
     * 设置升降的状态
     *
     * @param type
     * @param iv
     */
    public void imageUpDown(int type, ImageView iv) {

        // Any value other than 1 or 2, including 0 and negatives, shows the default arrow.
        if (type == 1) {
            //降
            iv.setImageResource(R.mipmap.icon_arrow_rank_down);
        } else if (type == 2) {
            //升
            iv.setImageResource(R.mipmap.icon_arrow_rank_top);
        } else {
            //默认
            iv.setImageResource(R.mipmap.icon_arrow_rank_default);
        }
    }

    /**
     * 设置未完成默认
     */
    private void setDafultValueUnFinishedNum(){
        // Setting a counter to 0 makes the next tap on that column report descending; for
        // unFinishedNum this replaces its starting value of 1.
        unFinishedNumUpDownId = 0;
        iv_unFinishedNumSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     * 设置机器数默认
     */
    private void setDefaultValueDeviceNum(){
        deviceNumUpownId = 0;
        iv_deviceNumSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     * 设置门店创建默认
     */
    private void setDefaultValueShopCreatedTime(){
        shopCreatedTimeUpownId = 0;
        iv_shopCreatedTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     * 设置最后任务完成时间 默认
     */
    private void setDefaultValueLastTaskTime(){
        lastTaskTimeUpDownId = 0;
        iv_lastTaskTimeSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     * 设置距离默认
     */
    private void setDefaultValueDistance(){
        distanceUpDownId = 0;
        iv_distanceSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     * 点击未完成更新
     * true 代表降序  false代表升序  默认0  1是降 2是升
     */
    private boolean updateUnFinishedNum(){
        boolean upDown;
        // Trace: a counter of 0 gives true, the down icon and a counter of 1; the next tap gives
        // false, the top icon and 2; the third gives true again.
        if(unFinishedNumUpDownId%2 == 0){
            upDown = true;
        }else {
            upDown =false;
        }
        imageUpDown(upDown?1:2, iv_unFinishedNumSelect);
        unFinishedNumUpDownId +=1;


        // Clearing the other four columns keeps a single active sort column; without it several
        // arrows could show a direction at once.
        setDefaultValueDeviceNum();
        setDefaultValueShopCreatedTime();
        setDefaultValueLastTaskTime();
        setDefaultValueDistance();
        return upDown;
    }

    /**
     * 点击设备数量 更新
     * true 代表降序  false代表升序
     */
    private boolean updateDeviceNum(){
        // Same parity rule as updateUnFinishedNum, but this counter starts at 0, so the first tap
        // is descending.
        boolean upDown;
        if(deviceNumUpownId%2 == 0){
            upDown = true;
        }else {
            upDown =false;
        }
        imageUpDown(upDown?1:2, iv_deviceNumSelect);
        deviceNumUpownId +=1;

        // Resets every column except the device one.
        setDafultValueUnFinishedNum();
        setDefaultValueShopCreatedTime();
        setDefaultValueLastTaskTime();
        setDefaultValueDistance();
        return upDown;
    }

    /**
     * 点击门店创建时间  更新
     *true 代表降序  false代表升序
     */
    private boolean updateShopCreatedTime(){
        boolean upDown;
        if(shopCreatedTimeUpownId%2 == 0){
            upDown = true;
        }else {
            upDown =false;
        }
        imageUpDown(upDown?1:2, iv_shopCreatedTimeSelect);
        shopCreatedTimeUpownId +=1;

        // Resets every column except the shop-created-time one.
        setDafultValueUnFinishedNum();
        setDefaultValueDeviceNum();
        setDefaultValueLastTaskTime();
        setDefaultValueDistance();
        return upDown;
    }

    /**
     * 点击最后任务时间  更新
     * true 代表降序  false代表升序
     */
    private boolean updateLastTaskTime(){
        boolean upDown;
        if(lastTaskTimeUpDownId%2 == 0){
            upDown = true;
        }else {
            upDown =false;
        }
        imageUpDown(upDown?1:2, iv_lastTaskTimeSelect);
        lastTaskTimeUpDownId +=1;

        // Resets every column except the last-task-time one.
        setDafultValueUnFinishedNum();
        setDefaultValueDeviceNum();
        setDefaultValueShopCreatedTime();
        setDefaultValueDistance();
        return upDown;
    }

    /**
     * 点击距离  更新
     *true 代表降序  false代表升序
     */
    private boolean updateDistance(){
        boolean upDown;
        if(distanceUpDownId%2 == 0){
            upDown = true;
        }else {
            upDown =false;
        }
        imageUpDown(upDown?1:2, iv_distanceSelect);
        distanceUpDownId +=1;

        // Resets every column except the distance one.
        setDafultValueUnFinishedNum();
        setDefaultValueDeviceNum();
        setDefaultValueShopCreatedTime();
        setDefaultValueLastTaskTime();
        return upDown;
    }
    /**
     * 选择条件点击监听
     */
    public interface  OnSelectTypeListener{

        /**
         * Each callback fires once per tap on its column, after the arrows and counters have
         * already been updated.
         */
        void  onSelectUnFinishedNum(boolean isDown);//false代表升序  true代表降序
        void  onSelectDevice(boolean isDown);//false代表升序   true代表降序
        void  onSelectShopCreatedTime(boolean isDown);//false代表升序  true代表降序
        void  onSelectLastTaskTime(boolean isDown);//false代表升序  true代表降序
        void  onSelectDistance(boolean isDown);//false代表升序  true代表降序
    }

    /**
     * Passing null turns off tap handling entirely, because onClick skips the update when no
     * listener is set.
     */
    public void setOnSelectTypeListener(OnSelectTypeListener onSelectTypeListener) {
        this.onSelectTypeListener = onSelectTypeListener;
    }

    private OnSelectTypeListener onSelectTypeListener;
}
