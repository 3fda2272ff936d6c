/*
 * Lists KaContractBean.Account entries with opening bank, bank account, and a line of financial
 * contact plus text from GsBankAdapter.getShopMsg. The list shows at most five rows until
 * setShowAll(true) is called. The click listener is given to the constructor and can be replaced
 * through setOnTaskItemClickListener. Binding stores each row's position and account on item_view
 * as tags, and onClick hands them to the listener. The five-row limit lives only in getItemCount,
 * so the underlying list is never shortened.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter.GsBankAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;

public class GsBankListAdapter extends GSBaseLoadMoreRecyclerAdapter<KaContractBean.Account, GsBankListAdapter.ViewHolder> implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Activity context;
    /**
     * False keeps the list limited to at most five rows. Only the constructor and setShowAll write
     * it.
     */
    private boolean isShowAll = false;



    public GsBankListAdapter(Activity context, IOnRecyclerViewItemClickListener mItemClickListener) {
        super();
        this.context = context;
        this.isShowAll = false;
        this.ItemClickListener = mItemClickListener;

    }

    public void setShowAll(boolean shall) {
        this.isShowAll = shall;
        // Needed because getItemCount depends on the flag. Without a full refresh, RecyclerView
        // would keep the old row count.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item_view;
        private TextView tv_bank_name;
        private TextView tv_bank_account;
        private TextView tv_chooseshop_address;


        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
                tv_bank_account = (TextView) view.findViewById(R.id.tv_bank_account);
                tv_chooseshop_address = (TextView) view.findViewById(R.id.tv_chooseshop_address);
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);
            }
        }
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_licence_bank_item, parent, false);
            //将创建的View注册点击事件
            view.setOnClickListener(this);
            // Always built with isHead false, so all four row views are looked up.
            vh = new ViewHolder(view, false);
        }
        return vh;
    }


    @Override
    public void onBindItemViewHolder(final ViewHolder holder, final int position) {
        try {
            KaContractBean.Account bean = getItem(position);
            // Position and account are tagged before initData runs, so a tap still reports them
            // even if filling the text throws.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, bean);
            // The position is passed on because getShopMsg takes it along with the shop list.
            initData(position, bean, holder);

        } catch (Exception e){
            // A failure is only printed, and the recycled row keeps its previous text.
            e.printStackTrace();
        }

    }

    /**
     * 设置数据
     *
     * @param KaReportBean
     * @param holder
     */
    private void initData(int pos, KaContractBean.Account KaReportBean, ViewHolder holder) {
        if (KaReportBean != null) {
            holder.tv_bank_name.setText(KaReportBean.getOpeningBank());
            holder.tv_bank_account.setText(KaReportBean.getBankAccount());
            // Two spaces separate the contact from the shop text. getShopMsg is called with true,
            // the row position and the account's shop infos.
            holder.tv_chooseshop_address.setText(KaReportBean.getFinancialContact()+"  "+ GsBankAdapter.getShopMsg(true,pos,KaReportBean.getShopInfos()));
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }


    @Override
    public int getItemCount() {
        // Worked example: 8 accounts with isShowAll false reports 5, so positions 5 to 7 are never
        // bound. 3 accounts reports 3 in either state. After setShowAll(true), 8 accounts reports
        // 8.
        int size = super.getItemCount();
        // 未展开时最多显示5条
        return isShowAll || size <= 5 ? size : 5;
    }


    @Override
    public void onClick(View v) {
        //注意这里使用getTag方法获取position
        int position = (int) v.getTag();
        KaContractBean.Account tag = (KaContractBean.Account)v.getTag(R.id.item_view);
        if (ItemClickListener != null) {
            // The bean arrives as an Object, so the receiver has to cast it back to
            // KaContractBean.Account.
            ItemClickListener.onItemClick(v,v.getTag(R.id.item_view) ,position);
        }
    }


    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener mItemClickListener) {
        this.ItemClickListener = mItemClickListener;
    }

}
