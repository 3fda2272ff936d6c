/*
 * Shows a list of bank entries as rows in a load-more RecyclerView and passes row taps to a
 * listener supplied by the caller. onBindItemViewHolder stores each row's position and BankBean as
 * tags on the row view. onClick is registered on every row this adapter inflates, reads those tags
 * back and calls CustomListListener.onItemClick. A bean whose bank id is -1 is shown as a prompt
 * instead of a bank name.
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
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.BankListParser;

public class KaChooseBankAdapter extends GSBaseLoadMoreRecyclerAdapter<BankListParser.BankBean, KaChooseBankAdapter.ViewHolder> implements View.OnClickListener {
    private Context context = null;
    private CustomListListener listListener = null;
    private String searchKey;


    public KaChooseBankAdapter(Context con,CustomListListener listener){
        this.context = con;
        this.listListener = listener;
    }



    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both tags come from onBindItemViewHolder. The plain tag holds the adapter position, and
        // the R.id.item_view tag holds the bound BankBean.
        int position = (int)v.getTag();
        if(listListener != null){
            listListener.onItemClick(v,v.getTag(R.id.item_view),position);
        }
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View view = null;
        // A holder is built only for view type 0; for any other type this method returns null.
        if(viewType == 0){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_bank_choose,parent,false);
            view.setOnClickListener(this);
            holder = new ViewHolder(view,false);
        }
        return holder;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        try {
            BankListParser.BankBean itemEntity = getItem(position);
            // The tags are set before initData so that a tap reads the position and bean of the
            // row's latest binding, even after the view has been recycled for another item.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, itemEntity);
            initData(itemEntity, holder);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initData(BankListParser.BankBean bean,ViewHolder holder){
        // Id -1 marks the entry that stands for the user's typed text. That row shows a fixed
        // two-line prompt asking the user to tap to choose the entered bank name, in place of
        // getBankName().
        holder.tv_item_name.setText(bean.getBankId() == -1? " 没有找到想要的开户行？\n 点击以选择输入的开户行名称":bean.getBankName());
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout item_view;
        public TextView tv_item_name;
        public ViewHolder(View view,boolean isHead) {
            super(view);
            if (!isHead) {
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);
                tv_item_name = (TextView)view.findViewById(R.id.tv_item_name);
            }
        }
    }


    public interface CustomListListener {
        void onItemClick(View view, Object obj, int position);
    }
}
