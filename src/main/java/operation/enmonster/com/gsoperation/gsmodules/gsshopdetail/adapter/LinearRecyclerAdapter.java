package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSOrderInfoEntity;

/**
 * The shop's order list: GSStoreOrderListAdapter's rows, grouped under a pinned date title per
 * day, with the order status clickable for its operation log.
 */
public class LinearRecyclerAdapter extends GSStoreOrderListAdapter {

    private clickOrderStatusListener operatingOrder;

    public LinearRecyclerAdapter(Context context, List<GSOrderInfoEntity> orderList) {
        super(context);
        if (orderList != null) {
            appendToList(orderList);
        }
    }

    public void setOperatingOrder(clickOrderStatusListener operatingOrder) {
        this.operatingOrder = operatingOrder;
    }

    /**
     * With isOneLine the rows are added as they come (an empty day is just its title row).
     * Otherwise orders are added under a title row whenever the date changes from the row
     * before, and an order repeating the previous row's id is left out.
     */
    public void appendToList(List<GSOrderInfoEntity> orderList, boolean isOneLine) {
        if (orderList == null) {
            return;
        }
        if (isOneLine) {
            appendToList(orderList);
            return;
        }
        List<GSOrderInfoEntity> rows = new ArrayList<>();
        GSOrderInfoEntity last = getList().size() > 0 ? getList().get(getList().size() - 1) : null;
        for (GSOrderInfoEntity order : orderList) {
            if (last != null && !last.isTitle() && last.getOrderId() == order.getOrderId()) {
                continue;
            }
            if (last == null || order.getOrderDate() == null || !order.getOrderDate().equals(last.getOrderDate())) {
                GSOrderInfoEntity title = new GSOrderInfoEntity();
                title.setTitle(true);
                title.setOrderDate(order.getOrderDate());
                rows.add(title);
            }
            rows.add(order);
            last = order;
        }
        appendToList(rows);
    }

    /**
     * The footer row has no order behind it, so its type comes from the base adapter.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) == null) {
            return TYPE_FOOTER_LOAD_MORE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        final GSOrderInfoEntity orderInfoEntity = getItem(position);
        if (holder instanceof TitleViewHolder) {
            // A title row carries no order, so a tap on it hands the listener nothing.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.item_view, null);
            ((TitleViewHolder) holder).tv_orderTimeTitle.setText(orderInfoEntity.getOrderDate());
            return;
        }
        super.onBindItemViewHolder(holder, position);
        holder.tv_orderStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operatingOrder != null) {
                    operatingOrder.opratingOrder(orderInfoEntity);
                }
            }
        });
    }

    public interface clickOrderStatusListener {
        void opratingOrder(GSOrderInfoEntity gsOrderInfoEntity);
    }
}
