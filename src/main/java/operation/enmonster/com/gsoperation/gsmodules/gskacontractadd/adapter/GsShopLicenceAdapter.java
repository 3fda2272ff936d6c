/*
 * Lists shops for uploading a business licence image. Rows are shown only for ShopBeans whose
 * isIfSelect and isSelect are both true, and the others are hidden with GONE. If a row's
 * LocalMedia has a path or URL, it offers re-upload, plus a preview when a URL exists. Otherwise
 * it offers a first upload, whose label depends on isAllShopLicense. The buttons pass the row
 * position to the OnLicenceListener: onClickChooseImg gets index 1 for re-upload and 0 for first
 * upload, and onClickOpenImg handles the preview. getItemCount caps the list at five rows unless
 * setShowAll(true) was called.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;

/** 门店营业执照。
 * */

public class GsShopLicenceAdapter extends GSBaseLoadMoreRecyclerAdapter<ShopBean,
        GsShopLicenceAdapter.ViewHolder> implements View.OnClickListener {

    public static final int TYPE_ITEM = 0;


    /** 记录编辑点击事件*/
    public interface OnLicenceListener {
        /**
         * pos is the adapter position. In the shown callers, index is 1 when an image already
         * exists and 0 for a first upload.
         */
        void onClickChooseImg(int pos,int index);
        void onClickOpenImg(int pos);
    }

    private Context context;
    private boolean isShowAll = false;
    /**
     * Chooses between the licence-specific upload label and the plain upload label for rows
     * without an image.
     */
    private boolean isAllShopLicense = true;
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private OnLicenceListener shopLicenceListener = null;

    /** 是否都要提交营业执照 */
    public void setAllShopLicense(boolean allShopLicense) {
        isAllShopLicense = allShopLicense;
        notifyDataSetChanged();
    }

    public GsShopLicenceAdapter(Context context, OnLicenceListener listener) {
        this.context = context;
        isShowAll = false;
        shopLicenceListener = listener;
    }


    public void setShowAll(boolean shall) {
        this.isShowAll = shall;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_licence_shop_item,
                            parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        try {
            ShopBean bean = getItem(position);
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, bean);
            initData(position, bean, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData(final int pos,ShopBean bean, ViewHolder holder) {
        if (bean!=null){
            // Unselected shops still take a slot in getItemCount, just with a GONE row. So under
            // the five-row cap, fewer than five rows can be visible.
            if (bean.isIfSelect()&&bean.isSelect()){
                holder.item_view.setVisibility(View.VISIBLE);
                holder.tv_shopname.setText(bean.getShopName());
                // The position tag is read by both click handlers below to tell the listener which
                // row was clicked.
                holder.tv_bt_updateoraddimg.setTag(pos);
                // An image counts as present when LocalMedia exists and has either a local path or
                // an uploaded URL.
                if (!CheckUtil.isEmpty(bean.getLocalMedia())
                        &&( !CheckUtil.isEmpty(bean.getLocalMedia().getPath())
                        || !CheckUtil.isEmpty(bean.getLocalMedia().getUrl()))){//重新上传
                    // A preview needs a URL. An image with only a local path gets re-upload but no
                    // preview.
                    holder.tv_reviewimg.setVisibility(CheckUtil.isEmpty(bean.getLocalMedia()
                            .getUrl())?View.GONE:View.VISIBLE);
                    holder.tv_reviewimg.setTag(pos);
                    holder.tv_reviewimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CheckUtil.isEmpty(shopLicenceListener)){
                                shopLicenceListener.onClickOpenImg((int)v.getTag());
                            }
                        }
                    });
                    holder.tv_bt_updateoraddimg.setText(context.getResources().getString(R.string.txt_reupload));
                    // The keyed tag records 0 in the re-upload state and 1 in the first-upload
                    // state. The click handlers pass their own constant index instead of reading
                    // this tag.
                    holder.tv_bt_updateoraddimg.setTag(R.id.tv_bt_updateoraddimg,0);
                    holder.tv_bt_updateoraddimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CheckUtil.isEmpty(shopLicenceListener)){
                                shopLicenceListener.onClickChooseImg((int)v.getTag(),1);
                            }
                        }
                    });
                }else {
                    holder.tv_bt_updateoraddimg.setTag(R.id.tv_bt_updateoraddimg,1);
                    holder.tv_bt_updateoraddimg.setText(context.getResources().getString(isAllShopLicense?R.string.txt_upload_license
                            :R.string.txt_upload));
                    // The preview is hidden explicitly, because a recycled row may have shown it
                    // for a shop that had an image.
                    holder.tv_reviewimg.setVisibility(View.GONE);
                    holder.tv_bt_updateoraddimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CheckUtil.isEmpty(shopLicenceListener)) {
                                shopLicenceListener.onClickChooseImg((int)v.getTag(),0);
                            }
                        }
                    });
                }

            }else {
                holder.item_view.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // With 8 shops this gives 5, or 8 after setShowAll(true). With 3 shops it gives 3 either
        // way.
        int size = isShowAll||super.getItemCount()<=5?super.getItemCount():5;
        return size;
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Reads the Integer position tag written on item_view during binding.
        int position = (int) v.getTag();
        if (ItemClickListener!=null){
            ItemClickListener.onItemClick(v,v.getTag(R.id.item_view),position);
        }
    }

    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener listener){
        ItemClickListener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_shopname;
        private TextView tv_reviewimg;
        private TextView tv_bt_updateoraddimg;
        private RelativeLayout item_view;

        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
                tv_reviewimg = (TextView) view.findViewById(R.id.tv_reviewimg);
                tv_bt_updateoraddimg = (TextView) view.findViewById(R.id.tv_bt_updateoraddimg);
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);

            }
        }

    }



}
