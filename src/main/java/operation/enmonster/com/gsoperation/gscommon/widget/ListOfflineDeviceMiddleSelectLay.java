/*
 * Two-column version of the sortable header, with a label set through setTypeData and two
 * clickable areas, one for device count and one for offline device count, each with an arrow icon.
 * Construction inflates the layout into an inner vertical container, finds its views, and sends
 * both areas' clicks to onClick, which forwards each to the matching listener if one is set. Sort
 * state lives with the caller, which pushes arrow codes in (0 default, 1 down, 2 top). These
 * arrive either together from a GSSelectMidType or singly through the select methods, each of
 * which resets the other arrow.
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

public class ListOfflineDeviceMiddleSelectLay extends LinearLayout implements View.OnClickListener {

    private LinearLayout contentLay;
    private Context context;
    private LayoutInflater inflater;

    private TextView tv_shopName;

    private LinearLayout ll_deviceSelect, ll_offlineDeviceSelect;
    private ImageView iv_deviceSelect, iv_offlineDeviceSelect;
    /**
     * Both listeners start null, and a click on an area whose listener is null does nothing.
     */
    private OnClickListener onClickDeviceListener; // 设备总数
    private OnClickListener onClickOfflineDeviceListener; // 离线设备数


    public ListOfflineDeviceMiddleSelectLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        contentLay = initParentLay();
        // contentLay must be attached first, because the lookups in initView go through this
        // widget's findViewById, which only sees views already in its tree.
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
        // A null root means the inflated row's own layout_ attributes are dropped, and
        // contentLay's default parameters apply instead.
        View view = inflater.inflate(R.layout.layout_totle_offlinedevice_middle_select, null);
        contentLay.addView(view);
        // tv_shopName is the label that setTypeData writes. It is found within the inflated view,
        // while the other four views are found through this widget.
        tv_shopName = (TextView) view.findViewById(R.id.tv_shopName);
        ll_deviceSelect = (LinearLayout) findViewById(R.id.ll_deviceSelect);
        ll_offlineDeviceSelect = (LinearLayout) findViewById(R.id.ll_offlineDeviceSelect);
        iv_deviceSelect = (ImageView) findViewById(R.id.iv_deviceSelect);
        iv_offlineDeviceSelect = (ImageView) findViewById(R.id.iv_offlineDeviceSelect);
        ll_deviceSelect.setOnClickListener(this);
        ll_offlineDeviceSelect.setOnClickListener(this);
    }

    public void setTypeData(String typeName) {
        tv_shopName.setText(typeName);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two areas do nothing, and the tapped area, not this widget, is handed
        // to the listener.
        switch (v.getId()) {
            case R.id.ll_deviceSelect:
                if (onClickDeviceListener != null) {
                    onClickDeviceListener.onClick(v);
                }
                break;
            case R.id.ll_offlineDeviceSelect:
                if (onClickOfflineDeviceListener != null) {
                    onClickOfflineDeviceListener.onClick(v);
                }
                break;
        }
    }

    /**
     * 根据gsSelectMidType对界面赋值
     */
    public void initSelectType(GSSelectMidType gsSelectMidType) {
        // Values outside 0 to 2 match no case and leave the icon as it was. The two arrows are set
        // independently, so both can show a direction; device 1 and offline 2 give a down and a
        // top arrow.
        switch (gsSelectMidType.getDeviceNumUpDown()) {
            case 0:
                iv_deviceSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_deviceSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_deviceSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
        switch (gsSelectMidType.getOfflineDeviceNumUpDown()) {
            case 0:
                iv_offlineDeviceSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
                break;
            case 1:
                iv_offlineDeviceSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
                break;
            case 2:
                iv_offlineDeviceSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
                break;
        }
    }

    /**
     * 选择了设备总数,然后另外一个箭头归零
     */
    public void selectDeviceNum(int type){
        // 1 gives down, 2 gives top, and anything else gives default. The offline arrow is then
        // set to default whatever it showed before.
        if (type == 1) {
            iv_deviceSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
        } else if (type == 2) {
            iv_deviceSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
        } else {
            iv_deviceSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        }
        iv_offlineDeviceSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     * 选择了离线设备总数,然后另外一个箭头归零
     */
    public void selectOfflineDeviceNum(int type){
        // Mirror of selectDeviceNum: sets the offline arrow from type with the same mapping and
        // resets the device arrow.
        if (type == 1) {
            iv_offlineDeviceSelect.setImageResource(R.mipmap.icon_arrow_rank_down);
        } else if (type == 2) {
            iv_offlineDeviceSelect.setImageResource(R.mipmap.icon_arrow_rank_top);
        } else {
            iv_offlineDeviceSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
        }
        iv_deviceSelect.setImageResource(R.mipmap.icon_arrow_rank_default);
    }

    /**
     * 点击了设备总数
     */
    public void setOnClickDeviceNumListener(OnClickListener listener){
        // Replaces any previous listener; null disables forwarding for the device area.
        onClickDeviceListener = listener;
    }

    /**
     * 点击离线设备数
     */
    public void setOnClickOfflineDeviceNumListener(OnClickListener listener){
        onClickOfflineDeviceListener = listener;
    }

}
