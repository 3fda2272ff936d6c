/*
 * Shows a single-choice list of reasons. setData inflates one row per GSReasonEntity into an inner
 * vertical container, and each row's clickable area carries its entity as a tag. A click reads
 * that tag back and marks the tapped entity selected and every other entity unselected by swapping
 * their radio icons. It then hands the entity to the registered OnItemClickListener. The entities
 * hold their own row views, so the list passed to setData is the state shared by row building and
 * selection.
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
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean.GSReasonEntity;

public class LockResonListLay extends LinearLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private LinearLayout topLay;
    private List<GSReasonEntity> reasonEntityList;
    private OnItemClickListener onItemClickListener;

    public LockResonListLay(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        init();

    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        topLay = initParentLay();
        addView(topLay);
    }

    public void setData(List<GSReasonEntity> reasonEntityList){
        // A null or empty list hides the whole widget and returns early, leaving any earlier rows
        // and the stored list as they were.
        if (reasonEntityList==null || reasonEntityList.size()<=0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.reasonEntityList = reasonEntityList;
        this.setVisibility(View.VISIBLE);
        // Old rows are removed first, so each call replaces the list instead of appending to it.
        topLay.removeAllViews();
        for (int i = 0; i <reasonEntityList.size() ; i++) {
            topLay.addView(getItem(i));
        }
    }

    private LinearLayout initParentLay() {
        LinearLayout layout= new LinearLayout(context);
        LayoutParams param=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private View getItem(int position){
        View itemLay = inflater.inflate(R.layout.layout_reasonlist_item,null);
        LinearLayout item_view = (LinearLayout) itemLay.findViewById(R.id.item_view);
        ImageView iv_select = (ImageView) itemLay.findViewById(R.id.iv_select);
        TextView managerName = (TextView) itemLay.findViewById(R.id.tv_reason_name);
        item_view.setOnClickListener(this);

        GSReasonEntity reasonEntity = reasonEntityList.get(position);
        managerName.setText(reasonEntity.getDescription());
        // The entity keeps its row's icon and clickable parent, so upDataUI can redraw the icon
        // without searching the view tree. Selection is cleared on every rebuild.
        reasonEntity.setItemImage(iv_select);
        reasonEntity.setItemParent(item_view);
        reasonEntity.setSelect(false);
        // The tag is how onClick recovers this exact entity instance.
        item_view.setTag(reasonEntity);

        return itemLay;
    }

    @Override
    public void onClick(View view) {
        GSReasonEntity item = (GSReasonEntity) view.getTag();
        upDataUI(item);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClickListener(item);
        }
    }

    private void upDataUI(GSReasonEntity selectItem){
        if (reasonEntityList != null && reasonEntityList.size()>0) {
            for (GSReasonEntity item : reasonEntityList) {
                // This is an identity comparison. It matches only because the clicked row's tag is
                // the same object that is stored in reasonEntityList.
                if (selectItem == item) {
                    item.setSelect(true);
                    item.getItemImage().setImageResource(R.mipmap.icon_radio_select);
                }else {
                    item.setSelect(false);
                    item.getItemImage().setImageResource(R.mipmap.icon_radio);
                }
            }
        }
    }

    public interface OnItemClickListener{
        void onItemClickListener(GSReasonEntity gsManagerEntity);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
