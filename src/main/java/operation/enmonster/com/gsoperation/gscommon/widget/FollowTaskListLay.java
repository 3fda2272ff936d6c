/*
 * Renders one of two lists, follow types or schedule types, into an inner container as
 * single-choice radio groups. Each setter rebuilds the container and inflates one row per entity.
 * Header entities show only a title; other entities show a name and radio icon and are given
 * references to their row's views. A tap on a non-header row reads the entity from the row tag,
 * marks it selected and clears the rest through those references, then reports it to
 * OnItemClickListener. Both lists share the container, so the last setter called decides what is
 * shown.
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
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.widget.entity.SelectItemEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsScheduleTypeEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GsfollowTypeEntity;

public class FollowTaskListLay extends LinearLayout {


    private Context context;
    private LayoutInflater inflater;
    private LinearLayout topLay;

    private OnItemClickListener onItemClickListener;
    /**
     * Kept after rendering because click handling walks it to clear other selections. The entities
     * in it also hold the row views created for them.
     */
    private List<GsfollowTypeEntity> gsfollowTypeEntityList;

    /**
     * Same role for the schedule rows. Both lists are kept side by side, and neither is cleared
     * when the other setter rebuilds the container.
     */
    private List<GsScheduleTypeEntity> gsScheduleTypeEntityList;


    public FollowTaskListLay(Context context, AttributeSet attrs) {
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


    private LinearLayout initParentLay() {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param);
        layout.setOrientation(VERTICAL);
        return layout;
    }


    /**
     * 设置跟进类型数据
     */
    public void setFollowTypeData(List<GsfollowTypeEntity> gsfollowTypeEntityList) {
        // Null or empty input hides the whole widget but keeps the previously stored list and
        // rows, so a later non-empty call is needed to show it again.
        if (gsfollowTypeEntityList == null || gsfollowTypeEntityList.size() <= 0) {
            setVisibility(GONE);
        } else {
            this.gsfollowTypeEntityList = gsfollowTypeEntityList;
            setVisibility(VISIBLE);
            // Old rows are dropped before re-adding, so repeated calls do not stack duplicates;
            // rows built from the schedule list are dropped as well.
            topLay.removeAllViews();
            for (int i = 0; i < gsfollowTypeEntityList.size(); i++) {
                topLay.addView(getFollowTypeItem(i));
            }
        }
    }

    /**
     * 设置进度类型数据
     */
    public void setScheduleTypeData(List<GsScheduleTypeEntity> gsScheduleTypeEntityList) {
        if (gsScheduleTypeEntityList == null || gsScheduleTypeEntityList.size() <= 0) {
            setVisibility(GONE);
        } else {
            this.gsScheduleTypeEntityList = gsScheduleTypeEntityList;
            setVisibility(VISIBLE);
            topLay.removeAllViews();
            for (int i = 0; i < gsScheduleTypeEntityList.size(); i++) {
                topLay.addView(getScheduleTypeItem(i));
            }
        }
    }

    /**
     * 添加跟进类型
     */
    private View getFollowTypeItem(int position) {
        // Inflated without a parent; the caller adds the returned root to topLay.
        View itemLay = inflater.inflate(R.layout.item_follow_task, null);
        final LinearLayout item_view = (LinearLayout) itemLay.findViewById(R.id.item_view);
        LinearLayout ll_content = (LinearLayout) itemLay.findViewById(R.id.ll_content);
        TextView tv_title = (TextView) itemLay.findViewById(R.id.tv_title);
        final ImageView iv_select = (ImageView) itemLay.findViewById(R.id.iv_select);
        TextView tv_itemName = (TextView) itemLay.findViewById(R.id.tv_item_name);
        TextView tv_itemInfo = (TextView) itemLay.findViewById(R.id.tv_item_info);

        // The listener reads the entity from the row tag at tap time instead of capturing it.
        // Header rows carry a tag too but are filtered out here, so tapping them does nothing.
        item_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GsfollowTypeEntity item = (GsfollowTypeEntity) view.getTag();
                if (item != null && !item.isTitle()) {
                    upFollowDataUI(item);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(item);
                    }
                }
            }
        });

        GsfollowTypeEntity followTaskEntity = gsfollowTypeEntityList.get(position);
        if (followTaskEntity.isTitle()) {
            ll_content.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(followTaskEntity.getTitle());
        } else {
            ll_content.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);

            tv_itemName.setText(followTaskEntity.getShowContent());
            tv_itemInfo.setText(followTaskEntity.getRemark());
            // The initial icon follows the entity's own select flag, so a preselected entity
            // appears checked without a tap.
            iv_select.setImageResource(followTaskEntity.isSelect() ? R.mipmap.icon_radio_select : R.mipmap.icon_radio);

            // Stores this row's views on the entity. upFollowDataUI later updates the icon and
            // remark of every non-header entity through these references, which is why every such
            // entity must have been rendered first.
            followTaskEntity.setItemImage(iv_select);
            followTaskEntity.setItemParent(item_view);
            followTaskEntity.setSelect(followTaskEntity.isSelect());
            followTaskEntity.setShowMark(tv_itemInfo);
        }
        item_view.setTag(followTaskEntity);
        return itemLay;
    }

    /**
     * 添加进度类型
     */
    private View getScheduleTypeItem(int position) {
        View itemLay = inflater.inflate(R.layout.item_follow_task, null);
        final LinearLayout item_view = (LinearLayout) itemLay.findViewById(R.id.item_view);
        LinearLayout ll_content = (LinearLayout) itemLay.findViewById(R.id.ll_content);
        TextView tv_title = (TextView) itemLay.findViewById(R.id.tv_title);
        final ImageView iv_select = (ImageView) itemLay.findViewById(R.id.iv_select);
        TextView tv_itemName = (TextView) itemLay.findViewById(R.id.tv_item_name);
        TextView tv_itemInfo = (TextView) itemLay.findViewById(R.id.tv_item_info);

        item_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GsScheduleTypeEntity scheduleItem = (GsScheduleTypeEntity) view.getTag();
                if (scheduleItem != null && !scheduleItem.isTitle()) {
                    // upScheduleDataUI returns the list entry identical to the tapped one, so the
                    // listener receives that same object. It is null only if the entity is not in
                    // the stored list.
                    GsScheduleTypeEntity selectEntity = upScheduleDataUI(scheduleItem);
                    if (onItemClickListener != null) {
                        onItemClickListener.onScheduleItemClickListener(selectEntity);
                    }
                }
            }
        });

        GsScheduleTypeEntity scheduleEntity = gsScheduleTypeEntityList.get(position);
        if (scheduleEntity.isTitle()) {
            ll_content.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(scheduleEntity.getTitle());
        } else {
            ll_content.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);

            tv_itemName.setText(scheduleEntity.getShowContent());
            // Schedule rows always hide the info text, whereas follow rows fill it with the
            // remark.
            tv_itemInfo.setVisibility(GONE);
            Log.i("dev_log", ">>reasonEntity.isSelect()>>" + scheduleEntity.isSelect());
            iv_select.setImageResource(scheduleEntity.isSelect() ? R.mipmap.icon_radio_select : R.mipmap.icon_radio);

            scheduleEntity.setItemImage(iv_select);
            scheduleEntity.setItemParent(item_view);
            scheduleEntity.setSelect(scheduleEntity.isSelect());
        }
        item_view.setTag(scheduleEntity);
        return itemLay;
    }


    /**
     * Radio-group update that compares by reference, so an equal but distinct object counts as
     * unselected. The chosen entry gets the checked icon and shows its remark only when CheckUtil
     * reports the remark non-empty. Every other non-header entry is unchecked and its remark
     * hidden. Example: with entries A, header, B and a tap on B, A is cleared, the header is
     * skipped and B is checked.
     */
    private void upFollowDataUI(GsfollowTypeEntity selectItem) {
        if (gsfollowTypeEntityList != null && gsfollowTypeEntityList.size() > 0) {
            for (int i = 0; i < gsfollowTypeEntityList.size(); i++) {
                GsfollowTypeEntity item = gsfollowTypeEntityList.get(i);
                if (!item.isTitle()) {
                    if (selectItem == item) {
                        item.setSelect(true);
                        item.getItemImage().setImageResource(R.mipmap.icon_radio_select);
                        item.getShowMark().setVisibility(CheckUtil.isEmpty(item.getRemark()) ? View.GONE : View.VISIBLE);

                    } else {
                        item.setSelect(false);
                        item.getShowMark().setVisibility(View.GONE);
                        item.getItemImage().setImageResource(R.mipmap.icon_radio);
                    }
                }
            }
        }
    }

    /**
     * Same single-choice walk as upFollowDataUI, but without remark handling. It returns the
     * matched entry, or null if nothing matched or the list is empty. List elements are read
     * through the SelectItemEntity type for the comparison and flag updates.
     */
    private GsScheduleTypeEntity upScheduleDataUI(SelectItemEntity selectItem) {
        GsScheduleTypeEntity selectEntity = null;
        if (gsScheduleTypeEntityList != null && gsScheduleTypeEntityList.size() > 0) {
            for (int i = 0; i < gsScheduleTypeEntityList.size(); i++) {
                SelectItemEntity item = gsScheduleTypeEntityList.get(i);
                if (!item.isTitle()) {
                    if (selectItem == item) {
                        item.setSelect(true);
                        item.getItemImage().setImageResource(R.mipmap.icon_radio_select);
                        selectEntity = gsScheduleTypeEntityList.get(i);
                    } else {
                        item.setSelect(false);
                        item.getItemImage().setImageResource(R.mipmap.icon_radio);
                    }
                }
            }
        }
        return selectEntity;
    }


    /**
     * One listener serves both lists: follow taps call onItemClickListener, and schedule taps call
     * onScheduleItemClickListener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(GsfollowTypeEntity item);

        void onScheduleItemClickListener(GsScheduleTypeEntity item);
    }

}
