/*
 * Lays out store tags as rows of three toggleable chips and keeps group rules on which tags may be
 * selected together. setData builds one inflated row per three tags, and each bound chip stores
 * its views in its entity and the entity on its parent view. A click reads that entity back and
 * toggles it unless it is the only selected tag. It then applies the rule of the entity's
 * selectTag group across the list, restyles the chips in place and hands the whole list to the
 * listener.
 */
package operation.enmonster.com.gsoperation.gscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSStoreTagEntity;

/**
 * 门店标签列表，每行三个
 */
public class ListStoreTagLay extends LinearLayout implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private LinearLayout ContentLay;
    /**
     * Chips per row; both the row count and each cell's tag index derive from it.
     */
    private int initItemSize = 3;
    private int ItemNum;
    private List<GSStoreTagEntity> tagList;
    private LinearLayout itemLay;
    private OnReservingItemListener onReservingItemListener;

    public ListStoreTagLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);

        ContentLay = initParentLay();
        addView(ContentLay);
    }


    private LinearLayout initParentLay() {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(param);
        linearLayout.setOrientation(VERTICAL);
        return linearLayout;
    }

    public void setData(List<GSStoreTagEntity> tagList) {

        // Null or empty input hides the widget and keeps the previously stored list and rows.
        if (tagList == null || tagList.size() == 0) {
            setVisibility(GONE);
            return;
        }

        this.tagList = tagList;
        setVisibility(VISIBLE);
        /* init item view */
        ContentLay.removeAllViews();

        ItemNum = 0;
        // The row count is the ceiling of size / 3: 7 tags give 2 full rows plus 1 for the
        // remainder, so 3 rows.
        ItemNum = tagList.size() / initItemSize;
        if (tagList.size() % initItemSize > 0) {
            ItemNum += 1;
        }
        for (int i = 0; i < ItemNum; i++) {
            ContentLay.addView(getItem(i));
        }
    }

    private View getItem(int position) {
        /* init view*/
        View itemLay = inflater.inflate(R.layout.item_store_tag, null);
        RelativeLayout rl_one = (RelativeLayout) itemLay.findViewById(R.id.rl_one);
        RelativeLayout rl_two = (RelativeLayout) itemLay.findViewById(R.id.rl_two);
        RelativeLayout rl_three = (RelativeLayout) itemLay.findViewById(R.id.rl_three);
        TextView tv_one = (TextView) itemLay.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) itemLay.findViewById(R.id.tv_two);
        TextView tv_three = (TextView) itemLay.findViewById(R.id.tv_three);

        for (int i = 0; i < initItemSize; i++) {
            /* locate tag item data */
            int tagNo = position * initItemSize + i;
            if (tagNo < tagList.size()) {
                GSStoreTagEntity tagEntity = tagList.get(tagNo);
                switch (i) {
                    case 0:
                        // When the last tag lands in the first column the other two cells turn
                        // INVISIBLE, which keeps their space so chip widths match the full rows;
                        // with 7 tags this happens for tag 6.
                        if (tagNo == tagList.size() - 1) {
                            rl_two.setVisibility(View.INVISIBLE);
                            rl_three.setVisibility(View.INVISIBLE);
                        }
                        setViewData(rl_one, tv_one, tagEntity);
                        break;
                    case 1:
                        if (tagNo == tagList.size() - 1) {
                            rl_two.setVisibility(View.VISIBLE);
                            rl_three.setVisibility(View.INVISIBLE);
                        }
                        setViewData(rl_two, tv_two, tagEntity);
                        break;
                    case 2:
                        setViewData(rl_three, tv_three, tagEntity);
                        break;
                }
            }
        }
        return itemLay;
    }

    private void setViewData(RelativeLayout rl, TextView tv, GSStoreTagEntity tagEntity) {
        tv.setText(tagEntity.getTagName());
        tv.setBackgroundResource(tagEntity.isSelect() ? R.drawable.bg_29c1c2_radius_3 : R.drawable.bg_white_radius_3);
        tv.setTextColor(tagEntity.isSelect() ? getResources().getColor(R.color.white_color) : getResources().getColor(R.color.color_999999));
        // Storing the chip views in the entity lets setItemViewData restyle it later without
        // rebuilding rows, and the tag on the parent lets onClick recover the entity.
        tagEntity.setTagParentView(rl);
        tagEntity.setTagText(tv);
        rl.setTag(tagEntity);
        rl.setOnClickListener(this);
    }

    private void setItemViewData(GSStoreTagEntity tagEntity) {
        // Relies on the TextView stored by setViewData, so only entities bound by setData can be
        // restyled.
        TextView tv_item = tagEntity.getTagText();

        tv_item.setBackgroundResource(tagEntity.isSelect() ? R.drawable.bg_29c1c2_radius_3 : R.drawable.bg_white_radius_3);
        tv_item.setTextColor(tagEntity.isSelect() ? getResources().getColor(R.color.white_color) : getResources().getColor(R.color.color_999999));
    }

    /**
     * 最少保留1条
     *
     * @param tagEntity
     */
    private void updateViewStatus(GSStoreTagEntity tagEntity) {
        boolean isSelect = tagEntity.isSelect();
        int selectNum = 0;
        // Counting happens only for a selected tag; for an unselected one selectNum stays 0 and
        // the toggle goes ahead.
        if (isSelect) {
            for (GSStoreTagEntity item : tagList) {
                if (item.isSelect()) {
                    selectNum++;
                }
            }
        }

        // A count of exactly 1 means the clicked tag is the only selection, so nothing changes and
        // one tag stays selected. For selectTag values other than 0, 1 and 2 only the flag flips
        // and no chip is restyled.
        if (selectNum != 1) {
            tagEntity.setSelect(!isSelect);
            switch (tagEntity.getSelectTag()) {
                case 0:
                    resetSelect();
                    break;
                case 1:
                    selectNone();
                    break;
                case 2:
                    selectDate(tagEntity);
                    break;
            }
        }
    }

    /**
     * Selects every group 0 tag and clears all others, whatever the click just set on the clicked
     * tag.
     */
    public void resetSelect() {
        for (GSStoreTagEntity item : tagList) {
            if (item.getSelectTag() == 0) {
                item.setSelect(true);
            } else {
                item.setSelect(false);
            }
            setItemViewData(item);
        }
    }

    /**
     * Clears only group 0 tags; groups 1 and 2 keep their state, including the tag just toggled.
     */
    private void selectNone() {
        for (GSStoreTagEntity item : tagList) {
            if (item.getSelectTag() == 0)
                item.setSelect(false);
            setItemViewData(item);
        }
    }

    /**
     * Clears group 0 and every group 2 tag whose code differs from the clicked one; group 1 tags
     * are left as they are.
     */
    private void selectDate(GSStoreTagEntity selectItem) {
        for (GSStoreTagEntity item : tagList) {
            switch (item.getSelectTag()) {
                case 0:
                    item.setSelect(false);
                    break;
                case 2:
                    if (!selectItem.getTagCode().equals(item.getTagCode())) {
                        item.setSelect(false);
                    }
                    break;
            }
            setItemViewData(item);
        }
    }

    @Override
    public void onClick(View view) {
        GSStoreTagEntity item = (GSStoreTagEntity) view.getTag();
        updateViewStatus(item);
        // The listener gets the full list after every click, even when the one-selection rule left
        // it unchanged.
        if (onReservingItemListener != null) {
            onReservingItemListener.onReservingItem(tagList);
        }
    }

    public void setOnReservingItemListener(OnReservingItemListener onReservingItemListener) {
        this.onReservingItemListener = onReservingItemListener;
    }

    public interface OnReservingItemListener {
        void onReservingItem(List<GSStoreTagEntity> entityList);
    }

}
