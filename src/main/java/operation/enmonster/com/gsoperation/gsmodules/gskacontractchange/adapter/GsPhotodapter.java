/*
 * Shows a list of photos loaded by URL through Universal Image Loader and routes a tap on a photo
 * to one of three listeners. The type given to the constructor picks the listener: ContractType
 * uses the task listener, CustomerType the customer listener and XieYiType the XieYi listener.
 * Each bind stores the row position and its PhotoInfo as tags on the row layout and makes the
 * adapter that layout's click handler. onClick then reads the tags back to report the tap.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter;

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
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.PhotoInfo;

public class GsPhotodapter extends GSBaseLoadMoreRecyclerAdapter<PhotoInfo,GsPhotodapter.ViewHolder> implements View.OnClickListener{
    public static final int TYPE_ITEM = 0;
    private IOnRecyclerViewItemClickListener ItemClickListener;
    /**
     * These are the values the constructor's type is compared with in onClick. The default 0
     * matches none of them, so an adapter built with any other value reports no taps.
     */
    public static final int ContractType= 0x001;
    public static final int CustomerType = 0x002;
    public static final int XieYiType = 0x003;
    /**
     * Each instance keeps its own three listeners, so setting one affects only that instance.
     */
    private IOnRecyclerViewItemClickListener CustomerItemClickListener;
    private IOnRecyclerViewItemClickListener XieyiItemClickListener;
    private Context context;
    private int type = 0;

    public GsPhotodapter(Context context,int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public GsPhotodapter.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        GsPhotodapter.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kacontract_img_item, parent, false);
            view.setOnClickListener(this);
            holder = new GsPhotodapter.ViewHolder(view, false);
        }

        return holder;
    }

    @Override
    public void onBindItemViewHolder(GsPhotodapter.ViewHolder holder, int position) {
        try {
            PhotoInfo bean = getItem(position);
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view,bean);
            // Setting the listener on item_view itself lets onClick match the tap by
            // R.id.item_view. This is in addition to the listener set on the root view at
            // creation.
            holder.item_view.setOnClickListener(this);
            initData(bean,holder);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    private void initData(PhotoInfo reportBean,GsPhotodapter.ViewHolder holder){
        // A missing record or empty URL cancels any load still pending for this ImageView and
        // clears it. This keeps a recycled row from showing an earlier photo or receiving one that
        // arrives late.
        if(!CheckUtil.isEmpty(reportBean)&&!CheckUtil.isEmpty(reportBean.getUrl())){
            ImageLoader.getInstance().displayImage(reportBean.getUrl(),holder.img_photo);
        }else{
            ImageLoader.getInstance().cancelDisplayTask(holder.img_photo);
            holder.img_photo.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        // Only a view with id R.id.item_view is handled. For example, an adapter built with
        // CustomerType calls only the customer listener, even if the task listener is also set.
        // When the matching listener is null, nothing is called.
        switch (view.getId()){
            case R.id.item_view:
                if(type==ContractType&&ItemClickListener!=null){
                    ItemClickListener.onItemClick(view,view.getTag(R.id.item_view),position);
                }else if(type==CustomerType&&CustomerItemClickListener!=null){
                    CustomerItemClickListener.onItemClick(view,view.getTag(R.id.item_view),position);
                }else if(type==XieYiType&&XieyiItemClickListener!=null){
                    XieyiItemClickListener.onItemClick(view,view.getTag(R.id.item_view),position);
                }
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView img_photo = null;
        private RelativeLayout item_view;

        /**
         * With isHead false both child views are looked up; this adapter always passes false.
         */
        public ViewHolder(View view,boolean isHead) {
            super(view);
            if(!isHead){
                img_photo = (ImageView) view.findViewById(R.id.img_photo);
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);
            }
        }
    }

    /**
     * Each setter replaces one listener, and onClick uses that listener only when the adapter's
     * type matches it.
     */
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener listener) {
        this.ItemClickListener = listener;
    }
    public void setOnCustomerItemClickLister(IOnRecyclerViewItemClickListener listener) {
        this.CustomerItemClickListener = listener;
    }
    public void setOnXieYiItemClickListener(IOnRecyclerViewItemClickListener listener) {
        this.XieyiItemClickListener = listener;
    }
}
