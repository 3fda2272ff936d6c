/*
 * Shows a list of GSBDBean records with the bean's name and its labelled code, and reports row
 * taps to a listener. onCreateItemViewHolder inflates each row with this adapter as its click
 * handler. onBindItemViewHolder stores the position and the bean on item_view as tags, then fills
 * the text. onClick reads both tags back and passes them, with the view, to the listener set
 * through setOnTaskItemClickListener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter;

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
import operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean.GSBDBean;

public class GsBDChooseAdapter extends GSBaseLoadMoreRecyclerAdapter<GSBDBean, GsBDChooseAdapter.ViewHolder> implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    /**
     * Stays null until setOnTaskItemClickListener is called, and onClick ignores taps until then.
     */
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Context context;

    public GsBDChooseAdapter(Context context) {
        super();
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_bd_name = null;
        private TextView tv_bd_no = null;
        private RelativeLayout item_view = null;

        /**
         * Every holder in this adapter is built with isHead false, so the three row views are
         * looked up each time.
         */
        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                tv_bd_name = (TextView) view.findViewById(R.id.tv_bd_name);
                tv_bd_no = (TextView) view.findViewById(R.id.tv_bd_no);
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);
            }
        }
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            // The root is inflated with attachToRoot false so RecyclerView can attach it itself.
            // One listener (this adapter) serves every row and tells them apart only through the
            // tags written at bind time.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kacontract_bd_item, parent, false);
            //将创建的View注册点击事件
            view.setOnClickListener(this);
            vh = new ViewHolder(view, false);
        }
        return vh;

    }

    @Override
    public void onBindItemViewHolder(GsBDChooseAdapter.ViewHolder holder, int position) {
        try {
            GSBDBean bean = getItem(position);
            // The plain tag slot holds the position as an Integer, and the R.id.item_view key
            // holds the bean. onClick reads both, so both must be set on every bind.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, bean);
            initData(bean, holder);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置数据
     *
     * @param bean
     * @param holder
     */
    private void initData(GSBDBean bean, ViewHolder holder) {
        if (bean != null) {
            holder.tv_bd_name.setText(bean.getBdName());
            // The txt_bdcode text is joined straight to the code, with no separator added here.
            holder.tv_bd_no.setText(context.getResources().getString(R.string.txt_bdcode)+bean.getBdCode());
        }
    }


    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }


    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        int position = (int) v.getTag();
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(v,v.getTag(R.id.item_view) ,position);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }


    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener mItemClickListener) {
        ItemClickListener = mItemClickListener;
    }

}
