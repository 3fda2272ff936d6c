/*
 * Lists equipment entries inside GsAddKaActivity, each shown as a name and a NumAddMinusEditView
 * quantity control. On every bind, initData parses the item's count string, shows the number in
 * the control and writes it back in normal form. After binding, the item therefore always holds an
 * integer string. Changes made in the control are written into the same GsShebeiItem through a
 * listener installed on each bind, so the item list carries the quantities the user entered.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.NumAddMinusEditView;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.activity.GsAddKaActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsShebeiItem;

public class GSShebeiListAdapter extends GSBaseLoadMoreRecyclerAdapter<GsShebeiItem, GSShebeiListAdapter.ViewHolder> implements View.OnClickListener {

    public static final int TYPE_ITEM = 0; // 普通Item View

    /**
     * The listener set on this instance.
     */
    private IOnRecyclerViewItemClickListener mItemClickListener;
    private GsAddKaActivity context;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public GSShebeiListAdapter(GsAddKaActivity context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        View v;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pushe_shebei, parent, false);
            // Root clicks go to onClick, which forwards the tagged position and item to
            // mItemClickListener.
            v.setOnClickListener(this);
            vh = new ViewHolder(v, false);
        }
        return vh;
    }


    @Override
    public void onBindItemViewHolder(final ViewHolder holder, final int position) {
        // Any exception during binding is printed and swallowed.
        try {
            final GsShebeiItem gsShebeiItem = getItem(position);
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, gsShebeiItem);

            initData(gsShebeiItem,holder,position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPinnedPosition(int position) {
        return false;
    }


    @Override
    public void onClick(View v) {
        // Unboxing the Integer tag throws if the view has no position tag.
        int position = (int) v.getTag();
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_shebeiName;  // 设备名称
        public NumAddMinusEditView numAddMinusView; // 设备数量

        public ViewHolder(View itemView, boolean isHead) {
            super(itemView);
            if (!isHead) {
                tv_shebeiName = (TextView) itemView.findViewById(R.id.tv_shebei_name);
                numAddMinusView = (NumAddMinusEditView) itemView.findViewById(R.id.numAddMinusView);
            }
        }
    }

    // 设置数据
    private void initData(final GsShebeiItem gsShebeiItem, final ViewHolder holder , final int position){
        // 设备名称
        holder.tv_shebeiName.setText(gsShebeiItem.getShebeiName()+":");

        // 设备数量
        if(!CheckUtil.isEmpty(gsShebeiItem.getShebeiNum())){
            try{
                // For example, "007" parses to 7 and is stored back as "7". "abc", " 3" or a value
                // beyond the int range throws and is replaced by 0.
                int shebeiNum = Integer.parseInt(gsShebeiItem.getShebeiNum());
                holder.numAddMinusView.setNum(shebeiNum);

                // 设置这个数量
                gsShebeiItem.setShebeiNum(""+shebeiNum);
            }catch (Exception e){
                // Any parse failure resets both the control and the stored count to 0.
                holder.numAddMinusView.setNum(0);

                // 设置这个数量
                gsShebeiItem.setShebeiNum("0");
            }
        }else{
            // A null or empty count is treated as 0 and written back to the item.
            holder.numAddMinusView.setNum(0);

            // 设置这个数量
            gsShebeiItem.setShebeiNum("0");
        }

        // A new listener is installed on every bind and captures this bind's item. Changes are
        // therefore written to the item currently shown, not to one bound earlier to this holder.
        holder.numAddMinusView.setOnNumAddMinusListener(new NumAddMinusEditView.OnNumAddMinusListener() {
            @Override
            public void onNumAddMinusChange(int clickNum) {

                // The count is stored as a decimal string, matching the form written during
                // binding.
                gsShebeiItem.setShebeiNum(""+clickNum);
            }
        });
    }

    public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
        // Only one listener is kept, and a new call replaces the previous one.
        mItemClickListener = listener;
    }
}
