/*
 * Lists a contract's bank accounts, each row showing the opening bank, the account number, and the
 * financial contact joined with a shop summary from GsBankAdapter.getShopMsg. The list is capped
 * at its first five entries until setShowAll(true) lifts the cap, and setShowAll refreshes the
 * whole list so the new count takes effect. Binding tags each row with its position and its
 * account. onClick hands both to the listener supplied by the constructor or by
 * setOnTaskItemClickListener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter;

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

/**
 * 银行账户logic
 */

public class GsBankListAdapter extends GSBaseLoadMoreRecyclerAdapter<KaContractBean.Account, GsBankListAdapter.ViewHolder> implements View.OnClickListener {
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private Activity context;

    public GsBankListAdapter(Activity context, IOnRecyclerViewItemClickListener tCliclistener) {
        this.context = context;
        // A new adapter starts collapsed, so it shows at most five rows until setShowAll(true) is
        // called.
        this.isShowAll = false;
        this.ItemClickListener = tCliclistener;
    }

    public void setShowAll(boolean shall) {
        this.isShowAll = shall;
        // A full refresh is needed because changing isShowAll changes getItemCount; without it the
        // RecyclerView would keep its old row count.
        notifyDataSetChanged();
    }

    private boolean isShowAll = false;
    public static final int TYPE_ITEM = 0;

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Only TYPE_ITEM gets an inflated row; for any other view type the returned holder is
        // null.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_licence_bank_item, parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;

    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, final int position) {
        try {
            KaContractBean.Account bean = getItem(position);
            // The position is stored in the plain tag and the account under the R.id.item_view
            // key; onClick reads both, so bind must run before a click can be handled.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, bean);
            initData(position, bean, holder);
        } catch (Exception e) {
            // A binding failure is printed and swallowed, so that row keeps the text of whatever
            // account it last showed.
            e.printStackTrace();
        }
    }

    private void initData(int pos, KaContractBean.Account bean, ViewHolder holder) {
        if (bean == null)
            return;
        holder.tv_bank_name.setText(bean.getOpeningBank());
        holder.tv_bank_account.setText(bean.getBankAccount());
        // Two spaces separate the contact from the shop text, and pos is passed so getShopMsg
        // receives this row's position.
        holder.tv_chooseshop_address.setText(bean.getFinancialContact() + "  " + GsBankAdapter.getShopMsg(true, pos, bean.getShopInfos()));
    }

    @Override
    public int getItemCount() {
        // Example: with 8 accounts this returns 5 while collapsed and 8 when showing all; with 3
        // accounts it returns 3 either way.
        return isShowAll ? super.getItemCount() : (super.getItemCount() > 5 ? 5 : super.getItemCount());
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // The position comes from the plain tag set during bind, and the account sent to the
        // listener comes from the keyed tag.
        int position = (int) view.getTag();
        KaContractBean.Account tag = (KaContractBean.Account) view.getTag(R.id.item_view);
        if (ItemClickListener != null) {
            ItemClickListener.onItemClick(view,
                    view.getTag(R.id.item_view),
                    position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_bank_name, tv_bank_account, tv_chooseshop_address;
        private RelativeLayout item_view;

        public ViewHolder(View itemView, boolean isHeaderView) {
            super(itemView);
            // Every caller here passes false, so all child views are always looked up.
            if (isHeaderView)
                return;
            tv_bank_name = (TextView) itemView.findViewById(R.id.tv_bank_name);
            tv_bank_account = (TextView) itemView.findViewById(R.id.tv_bank_account);
            tv_chooseshop_address = (TextView) itemView.findViewById(R.id.tv_chooseshop_address);
            item_view = (RelativeLayout) itemView.findViewById(R.id.item_view);
        }
    }

    /**
     * Replaces the listener given to the constructor; passing null makes onClick ignore clicks.
     */
    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener tCliclistener) {
        this.ItemClickListener = tCliclistener;
    }
}
