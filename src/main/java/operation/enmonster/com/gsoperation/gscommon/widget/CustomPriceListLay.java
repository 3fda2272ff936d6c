/*
 * Renders a vertical radio list from price entries, where some entries are header rows and the
 * rest are selectable options. setData rebuilds one inflated row per entry inside the inner
 * layout. getItem stores each option's radio image and row view on its entity and tags the row
 * with that entity. A click is accepted only when authority is true; it reads the tag, upDataUI
 * marks the clicked option selected and every other option unselected, and the chosen entity goes
 * to the registered OnItemClickListener.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.widget.entity.SelectItemEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsCustomPrice.bean.gsPriceMessageEntity;

/**
 * 自定义价格单选列表
 */
public class CustomPriceListLay extends LinearLayout implements View.OnClickListener {

    private List<gsPriceMessageEntity> reasonEntityList;//数据集合
    private OnItemClickListener onItemClickListener;//条目点击监听
    private LinearLayout topLay;
    /**
     * Set by setData; when false, clicks on rows are ignored and the selection cannot change.
     */
    private boolean authority;//是否有资格选择


    private Context context;
    private LayoutInflater inflater;


    public CustomPriceListLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        topLay = initParentLay();
        addView(topLay);
    }

    /**
     * Null or empty data hides the whole view and returns without clearing the old rows or the
     * stored list. Otherwise the rows are rebuilt from scratch in list order.
     */
    public void setData(List<gsPriceMessageEntity> reasonEntityList, boolean authority) {

        if (null == reasonEntityList || reasonEntityList.size() <= 0) {
            setVisibility(View.GONE);
        } else {
            this.reasonEntityList = reasonEntityList;
            this.authority = authority;
            setVisibility(View.VISIBLE);
            topLay.removeAllViews();
            for (int i = 0; i < reasonEntityList.size(); i++) {
                topLay.addView(getItem(i));
            }
        }
    }

    /**
     * 初始化最外层布局
     */
    private LinearLayout initParentLay() {
        LinearLayout topIch = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        topIch.setLayoutParams(param);
        topIch.setOrientation(VERTICAL);
        return topIch;
    }


    private View getItem(int position) {
        // Entries are read through their SelectItemEntity type for the header flag, text and
        // selection accessors.
        View itemLay = inflater.inflate(R.layout.item_custom_price, null);
        LinearLayout item_view = (LinearLayout) itemLay.findViewById(R.id.item_view);
        LinearLayout ll_content = (LinearLayout) itemLay.findViewById(R.id.ll_content);
        TextView tv_title = (TextView) itemLay.findViewById(R.id.tv_title);
        ImageView iv_select = (ImageView) itemLay.findViewById(R.id.iv_select);//选择标记
        TextView managerName = (TextView) itemLay.findViewById(R.id.tv_reason_name);//名称

        // Every row, header or option, gets the click listener; onClick skips headers.
        item_view.setOnClickListener(this);

        SelectItemEntity reasonEntity = reasonEntityList.get(position);
        if (reasonEntity.isTitle()) {
            ll_content.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(reasonEntity.getShowContent());
        } else {
            ll_content.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            managerName.setText(reasonEntity.getShowContent());
            Log.i("devtag",">>reasonEntity.isSelect()>>"+reasonEntity.isSelect());
            iv_select.setImageResource(reasonEntity.isSelect() ? R.mipmap.icon_radio_select : R.mipmap.icon_radio);
            // The stored radio image is what upDataUI updates on later clicks, so each option must
            // have been built here before it can be selected or deselected.
            reasonEntity.setItemImage(iv_select);
            reasonEntity.setItemParent(item_view);
            reasonEntity.setSelect(reasonEntity.isSelect());
        }
        // The tag is how onClick finds the entity behind a clicked row.
        item_view.setTag(reasonEntity);
        return itemLay;
    }

    @Override
    public void onClick(View view) {
        if (authority) {
            // Reads the entity set as the row's tag in getItem; a view without such a tag gives
            // null and is ignored.
            SelectItemEntity item = (SelectItemEntity) view.getTag();
            if (null != item && !item.isTitle()) {
                gsPriceMessageEntity selectItemEntity = upDataUI(item);
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClickListener(selectItemEntity);
                }
            }
        }
    }

    private gsPriceMessageEntity upDataUI(SelectItemEntity selectItemEntity) {
        gsPriceMessageEntity selectEntity = null;
        if (null != reasonEntityList && reasonEntityList.size() > 0) {
            for (int i = 0; i < reasonEntityList.size(); i++) {
                SelectItemEntity item = reasonEntityList.get(i);
                if (!item.isTitle()) {
                    // Matches by reference, not by equals, because the tag is the same instance
                    // held in the list. Example: with entries header, A and B, a click on B sets A
                    // unselected with icon_radio and B selected with icon_radio_select, and
                    // returns B; the header is skipped.
                    if (selectItemEntity == item) {
                        item.setSelect(true);
                        item.getItemImage().setImageResource(R.mipmap.icon_radio_select);
                        selectEntity = reasonEntityList.get(i);
                    } else {
                        item.setSelect(false);
                        item.getItemImage().setImageResource(R.mipmap.icon_radio);
                    }
                }
            }
        }
        // null if the clicked entity is not in the current list; the listener is still called with
        // that null.
        return selectEntity;
    }

    /**
     * 设置数据项点击监听器
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(CustomPriceListLay.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * items点击监听
     */
    public interface OnItemClickListener {
        /**
         * Called after the list UI has been updated, with the newly selected entity.
         */
        void onItemClickListener(gsPriceMessageEntity selectItemEntity);
    }

}
