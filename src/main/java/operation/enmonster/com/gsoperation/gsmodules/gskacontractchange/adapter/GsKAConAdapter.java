/*
 * Shows KA contract search results (KaContractBean) with the labelled contract number in its own
 * title row. Status and current approver are coloured by the bean's status colour, followed by the
 * labelled merchant name and the time. onCreateItemViewHolder inflates item_search_kacontract_item
 * with this adapter as click handler. onBindItemViewHolder tags item_view with position and bean,
 * then fills the row through initData, and onClick passes view, bean and position to the listener
 * from setOnTaskItemClickListener. Most text goes through BaseActivity.setTextViewString and all
 * colours through BaseActivity.setTextViewColor, with a fixed fallback value when the bean carries
 * no colour.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;

/**
 * 类描述:KA合同号搜索
 */
public class GsKAConAdapter extends GSBaseLoadMoreRecyclerAdapter<KaContractBean, GsKAConAdapter.ViewHolder> implements View.OnClickListener {
    public static final int TYPE_ITEM = 0;
    private IOnRecyclerViewItemClickListener ItemClickListener;
    /**
     * Source of the txt_kaconid and txt_custom_name label strings used in initData.
     */
    private Context context;



    public GsKAConAdapter(Context context) {
        super();
            this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_title_kareportid = null;
        private TextView tv_kareportid;
        private TextView tv_kareporttype;
        private TextView tv_kareporttypemsg;
        private TextView tv_kacustomname;
        private TextView tv_kareporttime;
        private RelativeLayout item_view;

        /**
         * Looks up seven views. ll_title_kareportid is the container whose visibility follows the
         * contract number. Every holder here is built with isHead false.
         */
        public ViewHolder(View view, boolean isHead) {
            super(view);
            if (!isHead) {
                ll_title_kareportid = (LinearLayout) view.findViewById(R.id.ll_title_kareportid);
                tv_kareportid = (TextView) view.findViewById(R.id.tv_kareportid);
                tv_kareporttype = (TextView) view.findViewById(R.id.tv_kareporttype);
                tv_kareporttypemsg = (TextView) view.findViewById(R.id.tv_kareporttypemsg);
                tv_kacustomname = (TextView) view.findViewById(R.id.tv_kacustomname);
                tv_kareporttime = (TextView) view.findViewById(R.id.tv_kareporttime);
                item_view = (RelativeLayout) view.findViewById(R.id.item_view);

            }
        }
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            // Inflated with attachToRoot false. The click handler is this adapter, which relies on
            // the tags set at bind time to identify the row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_kacontract_item, parent, false);
            //将创建的View注册点击事件
            view.setOnClickListener(this);
            vh = new ViewHolder(view, false);
        }
        return vh;

    }

    @Override
    public void onBindItemViewHolder(GsKAConAdapter.ViewHolder holder, int position) {
        try {
            KaContractBean reportBean = getItem(position);
            // Position and bean are tagged before the text is filled, so taps still work if
            // initData throws.
            holder.item_view.setTag(position);
            holder.item_view.setTag(R.id.item_view, reportBean);
            initData(reportBean, holder);
        } catch (Exception e){
            // Exceptions are only printed, leaving the row with its earlier content.
            e.printStackTrace();
        }

    }

    /**
     * 设置数据
     *
     * @param reportBean
     * @param holder
     */
    private void initData(KaContractBean reportBean, ViewHolder holder) {
        if (reportBean != null) {
            // The title row is hidden when the contract number is empty according to
            // CheckUtil.isEmpty and shown otherwise. Setting it in both branches stops a recycled
            // row from inheriting the previous visibility.
            if (CheckUtil.isEmpty(reportBean.getContractNo())) {
                holder.ll_title_kareportid.setVisibility(View.GONE);
            } else {
                holder.ll_title_kareportid.setVisibility(View.VISIBLE);
            }
            // The text is written even while the title row is hidden, so the view always holds
            // this bean's value. The label comes from txt_kaconid.
            BaseActivity.setTextViewString(holder.tv_kareportid, context.getResources().getString(R.string.txt_kaconid) + reportBean.getContractNo());
            holder.tv_kareporttype.setText(reportBean.getStatusDesc());
            // Status and approver always share one colour: the bean's statusColor when non-empty,
            // otherwise the fixed fallback 333333. Both views are recoloured on every bind, so a
            // recycled row never keeps another bean's colour.
            if (CheckUtil.isEmpty(reportBean.getStatusColor())) {
                BaseActivity.setTextViewColor(holder.tv_kareporttype, "333333");
                BaseActivity.setTextViewColor(holder.tv_kareporttypemsg, "333333");
            } else {
                BaseActivity.setTextViewColor(holder.tv_kareporttype, reportBean.getStatusColor());
                BaseActivity.setTextViewColor(holder.tv_kareporttypemsg, reportBean.getStatusColor());
            }
            // The approver text goes through setTextViewString like the contract and merchant
            // lines, while status and time use setText directly.
            BaseActivity.setTextViewString(holder.tv_kareporttypemsg, reportBean.getCurrentApprovalUserDesc());
            // The merchant name follows the txt_custom_name label.
            BaseActivity.setTextViewString(holder.tv_kacustomname, context.getResources().getString(R.string.txt_custom_name) + reportBean.getMerchantName());
            holder.tv_kareporttime.setText(reportBean.getTimeDesc());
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
            // The listener gets the row view, the bean from the R.id.item_view tag as an Object,
            // and the position from the plain tag written in onBindItemViewHolder.
            ItemClickListener.onItemClick(v, v.getTag(R.id.item_view), position);
        }
    }

    public void setOnTaskItemClickListener(IOnRecyclerViewItemClickListener mItemClickListener) {
        this.ItemClickListener = mItemClickListener;
    }

}
