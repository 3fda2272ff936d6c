/*
 * Shows KA approval report entries as rows in a load-more RecyclerView. Each row has a merchant
 * title, a report number, a status text and up to three shop names, and the part of each shop name
 * that matches the current search key is tinted. onBindItemViewHolder tags the row with its
 * position and ContractItemBean, and onClick hands both to the CustomListListener. A separate
 * detail link on the row opens the report's detail screen. Entries whose isIfSelect() is false are
 * drawn in grey with their item_view disabled.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ContractItemBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.GSDetailKaReportActivity;

public class KaChooseReportAdapter extends GSBaseLoadMoreRecyclerAdapter<ContractItemBean, KaChooseReportAdapter.ViewHolder> implements View.OnClickListener {
	private Context context = null;
	private CustomListListener listListener = null;
	/**
	 * Set through setSearchKey and read by setShopNameKeyColor on every bind, so a new key only
	 * changes rows that are bound after it is set.
	 */
	private String searchKey;


	public KaChooseReportAdapter(Context con, CustomListListener listener) {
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
		// The plain tag holds the adapter position and the R.id.item_view tag holds the
		// ContractItemBean; both are written in onBindItemViewHolder.
		int position = (int) v.getTag();
		if (listListener != null) {
			listListener.onItemClick(v, v.getTag(R.id.item_view), position);
		}
	}

	@Override
	public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder = null;
		View view = null;
		// A holder is built only for view type 0; for any other type this method returns null.
		if (viewType == 0) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_kareport_choose, parent, false);
			view.setOnClickListener(this);
			holder = new ViewHolder(view, false);
		}
		return holder;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	@Override
	public void onBindItemViewHolder(ViewHolder holder, int position) {
		try {
			ContractItemBean itemEntity = getItem(position);
			// The tags are set before initData so that a tap reports the item currently bound to
			// this recycled view.
			holder.itemView.setTag(position);
			holder.itemView.setTag(R.id.item_view, itemEntity);
			initData(itemEntity, holder);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initData(final ContractItemBean bean, ViewHolder holder) {
		// Selectable entries use the normal text colors, with the status color taken from the bean
		// through BaseActivity.setTextViewColor. Other entries turn every text grey (D1D1D1),
		// status included, and disable item_view.
		if (bean.isIfSelect()) {
			holder.item_view.setEnabled(true);
			holder.tv_kareportname.setTextColor(context.getResources().getColor(R.color.color_333333));
			holder.tv_kareport_no.setTextColor(context.getResources().getColor(R.color.color_999999));
			BaseActivity.setTextViewColor(holder.tv_kareporttype, bean.getStatusColor());
			if (!CheckUtil.isEmpty(holder.shopnames)) {
				for (TextView tv : holder.shopnames) {
					tv.setTextColor(context.getResources().getColor(R.color.color_666666));
				}
			}
		} else {
			holder.item_view.setEnabled(false);
			holder.tv_kareportname.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
			holder.tv_kareport_no.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
			holder.tv_kareporttype.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
			if (!CheckUtil.isEmpty(holder.shopnames)) {
				for (TextView tv : holder.shopnames) {
					tv.setTextColor(context.getResources().getColor(R.color.color_D1D1D1));
				}
			}
		}
		holder.tv_kareportname.setText(bean.getMerchantName() + "的KA审批报备");
		// The title is still set when the merchant name is empty, but it is then made INVISIBLE
		// rather than GONE, so it keeps its space in the layout.
		holder.tv_kareportname.setVisibility(CheckUtil.isEmpty(bean.getMerchantName()) ? View.INVISIBLE : View.VISIBLE);
		holder.tv_kareport_no.setText("报备编号：" + bean.getReportNo());
		holder.tv_kareporttype.setText(bean.getStatusDesc());
		holder.tv_reportDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context given to the constructor must be an Activity, or this cast throws
				// ClassCastException when the link is tapped.
				GSDetailKaReportActivity.lanuchAct((Activity)context, bean.getReportId());
			}
		});
		// The slots are filled from last to first. Slot i is shown only when the list has more
		// than i entries, so a list of two shows slots 0 and 1 and hides slot 2. An empty list
		// hides all three slots.
		if (!CheckUtil.isEmpty(bean.getShopInfos())) {
			if (bean.getShopInfos().size() >= 3) {
				holder.shopnames.get(2).setVisibility(View.VISIBLE);
				String str = ((ShopBean) bean.getShopInfos().get(2)).getShopName();
				// When the total shop count is 4 or more, the third slot also shows the total.
				// With shopCount "5", it reads the third shop's name followed by "  等5家门店". The
				// count is a string parsed here, so a non-numeric value throws
				// NumberFormatException, which the try in onBindItemViewHolder catches.
				if (!CheckUtil.isEmpty(bean.getShopCount())) {
					if (Integer.parseInt(bean.getShopCount()) >= 4) {
						str = str + "  等" + bean.getShopCount() + "家门店";
					}
				}
				setShopNameKeyColor(holder.shopnames.get(2),str);
			} else {
				holder.shopnames.get(2).setVisibility(View.GONE);
			}
			if (bean.getShopInfos().size() >= 2) {
				holder.shopnames.get(1).setVisibility(View.VISIBLE);
				setShopNameKeyColor(holder.shopnames.get(1), ((ShopBean) bean.getShopInfos().get(1)).getShopName());
			} else {
				holder.shopnames.get(1).setVisibility(View.GONE);
			}
			if (bean.getShopInfos().size() >= 1) {
				holder.shopnames.get(0).setVisibility(View.VISIBLE);
				setShopNameKeyColor(holder.shopnames.get(0), ((ShopBean) bean.getShopInfos().get(0)).getShopName());
			} else {
				holder.shopnames.get(0).setVisibility(View.GONE);
			}
		} else {
			for (TextView tv : holder.shopnames) {
				tv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only the first match of searchKey is tinted. For shopName "ABCB" and key "B", start is 1 and
	 * end is 2, so only index 1 is colored. With an empty key or name, the plain text is set.
	 */
	public void setShopNameKeyColor(TextView tv,String shopName){
		if(!CheckUtil.isEmpty(searchKey) && !CheckUtil.isEmpty(shopName)){
			if(shopName.contains(searchKey)){
				int start = shopName.indexOf(searchKey);
				int end = start + searchKey.length();
				SpannableStringBuilder style = new SpannableStringBuilder(shopName);
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_29c1c2)),start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(style);
			}else{
				tv.setText(shopName);
			}
		}else{
			tv.setText(shopName);
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout item_view;
		public TextView tv_kareportname;
		public TextView tv_kareport_no;
		public TextView tv_kareporttype;
		/**
		 * Holds the three shop-name views in display order. initData reads indexes 0, 1 and 2
		 * directly, so all three must be present, and only the non-head constructor path adds
		 * them.
		 */
		public ArrayList<TextView> shopnames = new ArrayList<>();
		public TextView tv_reportDetail;

		public ViewHolder(View view, boolean isHead) {
			super(view);
			if (!isHead) {
				item_view = (RelativeLayout) view.findViewById(R.id.item_view);
				tv_kareportname = (TextView) view.findViewById(R.id.tv_kareportname);
				tv_kareporttype = (TextView) view.findViewById(R.id.tv_kareporttype);
				tv_kareport_no = (TextView) view.findViewById(R.id.tv_kareport_no);
				tv_reportDetail = (TextView) view.findViewById(R.id.tv_reportDetail);
				shopnames.add((TextView) view.findViewById(R.id.tv_kareport_shopname1));
				shopnames.add((TextView) view.findViewById(R.id.tv_kareport_shopname2));
				shopnames.add((TextView) view.findViewById(R.id.tv_kareport_shopname3));
			}
		}
	}


	public interface CustomListListener {
		void onItemClick(View view, Object obj, int position);
	}
}
