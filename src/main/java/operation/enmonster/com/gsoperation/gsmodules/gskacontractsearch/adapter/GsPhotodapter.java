/*
 * Shows a list of photos, each loaded from its PhotoInfo URL, and sends a tap on a row to one of
 * three click listeners, picked by the type given to the constructor. onCreateItemViewHolder
 * inflates a row, and onBindItemViewHolder tags the row with its position and its PhotoInfo and
 * then draws the image. onClick reads those two tags back and passes them to the listener that
 * matches type. The base class supplies the items through getItem.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.PhotoInfo;

public class GsPhotodapter extends GSBaseLoadMoreRecyclerAdapter<PhotoInfo, GsPhotodapter.ViewHolder> implements View.OnClickListener {

    /**
     * This is the only view type that gets a holder; any other viewType makes
     * onCreateItemViewHolder return null.
     */
    public final static int TYPE_ITEM = 0;

    /**
     * These listeners belong to this instance, so one set here is used only by this adapter.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener = null;
    private IOnRecyclerViewItemClickListener CustomerItemClickListener = null;
    private IOnRecyclerViewItemClickListener XieyiItemClickListener = null;
    private Context context;
    /**
     * onClick compares this with ContractType, CustomerType and XieYiType, so any value other than
     * 1, 2 or 3 means taps reach no listener.
     */
    private int type = 0;
    //合同类型
    public final static int ContractType = 1;
    //客户类型
    public final static int CustomerType = 2;
    //协议
    public final static int XieYiType = 3;

    public GsPhotodapter(Context context,int type) {
        super();
        this.context = context;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kacontract_img_item, parent, false);
            // onClick casts this view's plain tag to Integer, so the tag has to be set during
            // binding before the row can be tapped.
            view.setOnClickListener(GsPhotodapter.this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
         try {
             PhotoInfo bean = getItem(position);
             // The plain tag carries the position that onClick reads, and the tag keyed by
             // R.id.item_view carries the bean that is handed to the listener.
             holder.item_view.setTag(position);
             holder.item_view.setTag(R.id.item_view, bean);
             holder.item_view.setOnClickListener(this);
             initData(bean,holder);
         } catch (Exception e) {
             e.printStackTrace();
         }
    }


    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout item_view;
        private ImageView img_photo = null;


        /**
         * With isHead false both views are looked up; with true both stay null.
         */
        public ViewHolder(View view, boolean isHead) {
            super(view);

            if(!isHead) {
                img_photo = (ImageView) view.findViewById(R.id.img_photo);
                item_view = (RelativeLayout)view.findViewById(R.id.item_view);
            }
        }
    }

    /**
     * A null item leaves the ImageView untouched, so a reused row keeps its previous image.
     */
    private void initData(PhotoInfo reportBean, ViewHolder holder){
        if(reportBean != null){
            ImageLoader.getInstance().displayImage(reportBean.getUrl(), holder.img_photo);
        }
    }

    public void onClick(View view) {
        // The position comes from the tag, so it is the position at the last bind, not the
        // adapter's current one.
        int position = (Integer)view.getTag();
        switch (view.getId()) {
            case R.id.item_view:
                // Only the listener that matches type is checked; if that one is null the tap is
                // ignored, even when another listener is set.
                if(type == ContractType && ItemClickListener != null){
                    ItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
                }else  if(type == CustomerType && CustomerItemClickListener != null){
                    CustomerItemClickListener.onItemClick(view,view.getTag(R.id.item_view),position);
                }else  if(type == XieYiType && XieyiItemClickListener != null){
                    XieyiItemClickListener.onItemClick(view,view.getTag(R.id.item_view),position);
                }
                break;
        }
    }

    /**
     * Writes this instance's field, so it replaces the listener for this adapter only.
     */
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener listener){
        this.ItemClickListener = listener;
    }

    /**
     * This listener is used only when type is CustomerType.
     */
    public void setOnCustomerItemClickLister(IOnRecyclerViewItemClickListener listener){
        this.CustomerItemClickListener = listener;
    }

    /**
     * This listener is used only when type is XieYiType.
     */
    public void setOnXieYiItemClickListener(IOnRecyclerViewItemClickListener listener){
        this.XieyiItemClickListener = listener;
    }
}
