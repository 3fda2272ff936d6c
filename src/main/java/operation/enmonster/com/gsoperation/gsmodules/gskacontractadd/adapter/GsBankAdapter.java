/*
 * Lists a contract's bank accounts (KaContractBean.Account). Each row shows the bank, the account
 * number and the financial contact, followed by a summary of the shops picked for that account.
 * getItemCount trims the list to one row when bChooseOne is set, and otherwise to at most five
 * rows unless setShowAll(true) was called. The edit and delete buttons pass the row position to
 * the OnLicenceListener given to the constructor, and delete asks for confirmation in a
 * CommonDialog first. The shop summary comes from getSelectShopList, which filters the account's
 * shops, and getShopMsg, which turns them into a short label.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;

/** 添加银行账 号**/
public class GsBankAdapter extends GSBaseLoadMoreRecyclerAdapter<KaContractBean.Account,
        GsBankAdapter.ViewHolder> implements View.OnClickListener {

    public static final int TYPE_ITEM = 0;


    /** 记录编辑点击事件*/
    public interface OnLicenceListener {
        void onClickEdit(int pos);
        void onClickDelete(int pos);
    }

    private AppBaseActivity context;
    /**
     * When false, getItemCount shows at most five rows.
     */
    private boolean isShowAll = false;
    /**
     * When true, getItemCount shows at most one row, and getShopMsg uses its bchone branch.
     */
    private boolean bChooseOne = false;
    private IOnRecyclerViewItemClickListener ItemClickListener;
    private OnLicenceListener bankListener = null;
    /**
     * When true, accounts whose isOriginalFlag is set lose the delete button but keep edit.
     */
    private boolean isChangeContract;

    public GsBankAdapter(AppBaseActivity context, OnLicenceListener listener) {
        this.context = context;
        isShowAll = false;
        bankListener = listener;
    }

    public void setbChooseOne(boolean bChooseOne) {
        this.bChooseOne = bChooseOne;
        notifyDataSetChanged();
    }

    public void setShowAll(boolean shall) {
        this.isShowAll = shall;
        notifyDataSetChanged();
    }

    public void setChangeContract(boolean changeContract) {
        isChangeContract = changeContract;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ka_bank_item,
                            parent, false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view, false);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        try {
            KaContractBean.Account bean = getItem(position);
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, bean);
            initData(position, bean, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the summary from the first shop's name, with the total count appended when there is
     * more than one shop. With shops A, B and C and bchone false, the first pass sets "A" and the
     * next two raise showitem to 2, giving "A  等3家门店". A single shop gives just its name in both
     * branches.
     */
    public static String getShopMsg(boolean bchone,int pos,ArrayList<ShopBean> shopBeans){
        String showmsg = "";
        // An empty list gives an empty summary.
        if (CheckUtil.isEmpty(shopBeans)){
            showmsg = "";
        }else if (bchone){
            showmsg += shopBeans.get(0).getShopName() + (shopBeans.size()==1?"" :
                    ("  等" + shopBeans.size() + "家门店"));
        }else {
            // Counts the shops after the one whose name fills showmsg. A single shop leaves it at
            // 0, so no count is appended.
            int showitem = 0;//记录多余显示item
            for(ShopBean bean : shopBeans){
                if (CheckUtil.isEmpty(showmsg)){
                    showmsg = bean.getShopName();
                }else {
                    showitem++;
                }
            }
            if (showitem>=1){
                showmsg = showmsg + "  等" + shopBeans.size() + "家门店";
            }
        }
        return showmsg;
    }

    private void initData(final int pos,KaContractBean.Account bean, ViewHolder holder) {
        if (bean!=null){
            holder.tv_bankname.setText(bean.getOpeningBank());
            holder.tv_bankcount.setText(bean.getBankAccount());
            // The contact and the summary are joined by two spaces. When no shop passes
            // getSelectShopList, the summary part is empty.
            holder.tv_bank_chooseshop.setText(bean.getFinancialContact() + "  " + getShopMsg(bChooseOne,pos
                    ,getSelectShopList(bean.getShopInfos())));
            //合同变更时，原账号可编辑不可删除
            if (isChangeContract&&bean.isOriginalFlag()){
                holder.ll_bt_delete.setVisibility(View.GONE);
            }else{
                holder.ll_bt_delete.setVisibility(View.VISIBLE);
            }
            // The listeners are rebuilt on every bind so that the captured pos matches the
            // holder's current row.
            holder.ll_bt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CheckUtil.isEmpty(bankListener)){
                        bankListener.onClickEdit(pos);
                    }
                }
            });
            holder.ll_bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteBankDialog(pos);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // With 8 accounts, the count is 5 normally, 8 after setShowAll(true) and 1 with
        // bChooseOne. With 0 accounts it is 0 in every mode.
        int size = bChooseOne?(super.getItemCount()==0?0:1) : (isShowAll||super.getItemCount()<=5?
                super.getItemCount():5);
        return size;
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Reads the int position tag written during binding.
        int position = (int) v.getTag();
        if (ItemClickListener!=null){
            ItemClickListener.onItemClick(v,v.getTag(R.id.item_view),position);
        }
    }

    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener listener){
        ItemClickListener = listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_bankname;
        private TextView tv_bankcount;
        private TextView tv_bank_chooseshop;
        private LinearLayout ll_bt_edit;
        private LinearLayout ll_bt_delete;
        private RelativeLayout item_view;

        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);
                ll_bt_edit = (LinearLayout) view.findViewById(R.id.ll_bt_edit);
                ll_bt_delete = (LinearLayout) view.findViewById(R.id.ll_bt_delete);
                tv_bankname = (TextView) view.findViewById(R.id.tv_bankname);
                tv_bankcount = (TextView) view.findViewById(R.id.tv_bankcount);
                tv_bank_chooseshop = (TextView) view.findViewById(R.id.tv_bank_chooseshop);
            }
        }

    }

    //删除 银行信息
    private void deleteBankDialog(final int index) {
        String msg="确认删除打款账号信息吗？";
        // Arguments passed to CommonDialog: the "取消" and "确定" button texts and a false flag, whose
        // effect lies in CommonDialog.
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, msg, "取消", "确定", false
                , new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Delete is only reported on confirm. The dialog is dismissed on both confirm and
                // cancel.
                if (confirm&&!CheckUtil.isEmpty(bankListener)){
                    bankListener.onClickDelete(index);
                }
                dialog.dismiss();
            }
        });
        // Skips showing the dialog while the activity is finishing, because a dialog needs a live
        // window.
        if (!context.isFinishing())
            dialog.show();
    }


    //获取选择的门店 都通过标志 isIfSelect 和 isSelect
    public ArrayList<ShopBean> getSelectShopList(ArrayList<ShopBean> shopBeans) {
        // Returns a new list holding only shops with both isIfSelect and isSelect true. A null or
        // empty input gives an empty list rather than null.
        ArrayList<ShopBean> shopList = new ArrayList<>();
        if (!CheckUtil.isEmpty(shopBeans)){
            for (ShopBean shopBean:shopBeans){
                if (shopBean.isIfSelect()&&shopBean.isSelect())
                    shopList.add(shopBean);
            }
        }
        return shopList;
    }


}
