/*
 * Binds a paged RecyclerView list of sleeping-box stores that has three row kinds: a summary
 * header at position 0, title rows with the store-name sort selector, and store rows that show box
 * counts. getItemViewType picks the kind, onCreateItemViewHolder inflates the matching layout, and
 * onBindItemViewHolder fills it from the adapter's list. Store rows carry their position and
 * entity as view tags, which onClick reads to notify the item click listener.
 */
package operation.enmonster.com.gsoperation.gsmodules.gssleepbox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.GSBaseLoadMoreRecyclerAdapter;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.widget.ListSleepBoxMiddleSelectLay;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectMidType;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSMainAllDataEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstodayaddbox.bean.GSdeviceEntity;

/**
 * 睡眠仓列表adapter
 */

public class GSSleepBoxListAdapter extends GSBaseLoadMoreRecyclerAdapter<GSdeviceEntity, GSSleepBoxListAdapter.ViewHolder> implements View.OnClickListener {

	/**
	 * Each adapter instance keeps its own item click listener.
	 */
	private IOnRecyclerViewItemClickListener mItemClickListener;
	private Context context;

	private GSSelectMidType selectMidType;
	private ListSleepBoxMiddleSelectLay.OnSelectTypeListener onSelectTypeListener;

	public GSSleepBoxListAdapter(Context context) {
		// Both constructors call setAddViewCount(1), to match the header row returned for position
		// 0.
		setAddViewCount(1);
		this.context = context;
	}

	/**
	 * selectMidType and onSelectTypeListener are only used for title rows; with the short
	 * constructor they stay null, and the title row gets no listener.
	 */
	public GSSleepBoxListAdapter(Context context, GSSelectMidType selectMidType, ListSleepBoxMiddleSelectLay.OnSelectTypeListener onSelectTypeListener) {
		setAddViewCount(1);
		this.context = context;
		this.selectMidType = selectMidType;
		this.onSelectTypeListener = onSelectTypeListener;

	}


	public static final int TYPE_HEADER = 6;
	public static final int ITEM_VIEW_TYPE_TITLE = 8;
	public static final int TYPE_ITEM = 0;


	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the header. Any other position in range whose entity has isTitle
		// set becomes a title row, and everything else falls through to the base adapter.
		if ((position - 1) == -1) {
			return TYPE_HEADER;
		} else if ((position >= 0 && position < getList().size()) && (getItem(position)).isTitle) {
			return ITEM_VIEW_TYPE_TITLE;
		} else {
			return super.getItemViewType(position);
		}
	}

	@Override
	public boolean isPinnedPosition(int position) {
		return false;
	}

	@Override
	public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		View views;
		ViewHolder viewHolder;
		if (viewType == TYPE_HEADER) {
			views = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_totle_use_store_layout, parent, false);
			// The header holder is kept in headHolder so it can be reached outside of binding.
			headHolder = new HeadViewHolder(views);
			viewHolder = headHolder;
		} else if (viewType == ITEM_VIEW_TYPE_TITLE) {
			views = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sleepbox_middle_select, parent, false);
			viewHolder = new GSSleepBoxListAdapter.TitleViewHolder(views);
		} else if (viewType == TYPE_ITEM) {
			views = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_sleepbox, parent, false);
			// Only store rows get the click listener; header and title rows do not respond to
			// clicks.
			views.setOnClickListener(this);
			viewHolder = new ViewHolder(views, false);
		} else {
			// Any view type other than the three handled here gets a null holder.
			viewHolder = null;
		}

		return viewHolder;
	}

	public HeadViewHolder headHolder;

	@Override
	public void onBindItemViewHolder(ViewHolder holder, int position) {
		try {
			if (holder instanceof HeadViewHolder) {
				headHolder = (HeadViewHolder) holder;
				if (getList() != null && getList().size() > 0) {
					// The header is bound at position 0, so its totals come from the first list
					// entry's GsMainAllDataEntity; with an empty list the header is left as it is.
					headHolder.setHeaderData(getList().get(position).getGsMainAllDataEntity());
				}
			} else if (holder instanceof TitleViewHolder) {
				GSSleepBoxListAdapter.TitleViewHolder titleViewHolder = (GSSleepBoxListAdapter.TitleViewHolder) holder;
				initMidSelectType(titleViewHolder.sleepBoxMiddleSelectLay);
			} else {
				GSdeviceEntity gsOrderEntity = getItem(position);
				// Both tags are read back in onClick: the plain tag holds the position, and the
				// R.id.item_view tag holds the entity.
				holder.itemView.setTag(position);
				holder.itemView.setTag(R.id.item_view, gsOrderEntity);
				if (gsOrderEntity != null) {
					initData(gsOrderEntity, holder);
				}

			}
		} catch (Exception e) {
			// Any error while binding is only printed, so a bad row stays blank or stale instead
			// of crashing the list.
			e.printStackTrace();
		}
	}


	public class HeadViewHolder extends ViewHolder {
		public TextView totalShopTv, useShopTv;

		public HeadViewHolder(View view) {
			super(view, true);
			totalShopTv = (TextView) view.findViewById(R.id.tv_totle_shopNum);
			useShopTv = (TextView) view.findViewById(R.id.tv_useshop_Num);
		}

		public void setHeaderData(GSMainAllDataEntity data) {
			if (data != null) {
				totalShopTv.setText(data.getShopCountShow());
				useShopTv.setText(data.getSleepDeviceCountShow());
			}
		}
	}


	/**
	 * 条目点击事件
	 */
	@Override
	public void onClick(View view) {
		// The position tag is set in onBindItemViewHolder, so this cast depends on the view having
		// been bound first.
		int position = (Integer) view.getTag();
		if (mItemClickListener != null) {
			mItemClickListener.onItemClick(view, view.getTag(R.id.item_view), position);
		}
	}

	public void setOnItemClickListener(IOnRecyclerViewItemClickListener listener) {
		mItemClickListener = listener;
	}


	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_shopName, tv_totalBoxNum, tv_box2gNum, tv_blueBoxNum;

		/**
		 * When isHead is true the store-row TextViews are not looked up and stay null; the header
		 * and title holders pass true.
		 */
		public ViewHolder(View view, boolean isHead) {
			super(view);
			if (!isHead) {
				tv_shopName = (TextView) view.findViewById(R.id.tv_shopName);
				tv_totalBoxNum = (TextView) view.findViewById(R.id.tv_totalBoxNum);
				tv_box2gNum = (TextView) view.findViewById(R.id.tv_box2gNum);
				tv_blueBoxNum = (TextView) view.findViewById(R.id.tv_blueBoxNum);
			}
		}
	}

	public class TitleViewHolder extends GSSleepBoxListAdapter.ViewHolder {

		private ListSleepBoxMiddleSelectLay sleepBoxMiddleSelectLay;

		public TitleViewHolder(View view) {
			super(view, true);
			sleepBoxMiddleSelectLay = (ListSleepBoxMiddleSelectLay) view.findViewById(R.id.listMidSelectLay);
		}
	}

	/**
	 * The four fields are copied directly into the row; null checks are left to the caller, which
	 * skips null entities.
	 */
	private void initData(GSdeviceEntity sleepBoxDemoEntity, ViewHolder holder) {
		holder.tv_shopName.setText(sleepBoxDemoEntity.getShopName());
		holder.tv_totalBoxNum.setText(sleepBoxDemoEntity.getTotalCount());
		holder.tv_box2gNum.setText(sleepBoxDemoEntity.getFullCount());
		holder.tv_blueBoxNum.setText(sleepBoxDemoEntity.getBleCount());
	}

	/**
	 * Sets the fixed "门店名" label and the current sort type each time a title row is bound, so a
	 * recycled row always shows the current selection.
	 */
	private void initMidSelectType(ListSleepBoxMiddleSelectLay listSleepBoxMiddleSelectLay) {
		listSleepBoxMiddleSelectLay.setTypeData("门店名");
		listSleepBoxMiddleSelectLay.initSelectType(selectMidType);
		if (onSelectTypeListener != null) {
			listSleepBoxMiddleSelectLay.setOnSelectTypeListener(onSelectTypeListener);
		}
	}

}
