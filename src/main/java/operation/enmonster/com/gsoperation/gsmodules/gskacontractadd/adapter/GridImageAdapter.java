/*
 * Shows the caller's photos in a grid, plus one add cell at the end while fewer than SELECT_MAX
 * photos are present. Photo and add cells share one layout, and onBindViewHolder switches the add
 * and delete labels and the click handlers by view type. Taps on a photo or its delete label go to
 * OnItemClickListener with the holder's current position. Taps on the add cell go to
 * onAddPicClickListener. setList keeps the caller's list object itself, so edits the caller makes
 * show up after a notify.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.PhotoInfo;

/**
 * Photo grid with an add cell after the photos while fewer than 10 are shown. The list is the
 * caller's own, so a deleted photo is removed by the caller in onItemClick and only redrawn here.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_ADD = 1;
    /**
     * At SELECT_MAX or more photos getItemCount drops the add cell, so the grid offers no way to
     * add further photos.
     */
    private static final int SELECT_MAX = 10;

    private Context context;
    /**
     * Starts empty so counting and binding work before setList is called.
     */
    private List<PhotoInfo> list = new ArrayList<>();
    private onAddPicClickListener addPicClickListener;
    private OnItemClickListener itemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(boolean isdel, int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        this.context = context;
        this.addPicClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setList(List<PhotoInfo> list) {
        // A null list is replaced by a fresh empty one, which leaves only the add cell on screen.
        this.list = list == null ? new ArrayList<PhotoInfo>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For 3 photos this gives 4 cells, the last one being the add cell. For 10 photos it gives
        // 10 cells and no add cell.
        return list.size() < SELECT_MAX ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the list size is the add cell, and it exists only below
        // SELECT_MAX. Every other position is therefore a valid index into the list.
        return position == list.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_kacontract_img_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // A recycled photo holder may still have an image load pending. Cancelling that load
            // and clearing the drawable keeps an old photo from appearing on the add cell.
            ImageLoader.getInstance().cancelDisplayTask(holder.img_photo);
            holder.img_photo.setImageDrawable(null);
            holder.tv_add_photo.setVisibility(View.VISIBLE);
            holder.tv_del_photo.setVisibility(View.GONE);
            holder.item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addPicClickListener != null) {
                        addPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        holder.tv_add_photo.setVisibility(View.GONE);
        holder.tv_del_photo.setVisibility(View.VISIBLE);
        PhotoInfo photo = list.get(position);
        // A picked photo shows from its local file; a loaded one from its url.
        if (!CheckUtil.isEmpty(photo.getPath())) {
            String path = photo.getPath();
            ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path, holder.img_photo);
        } else {
            ImageLoader.getInstance().displayImage(photo.getUrl(), holder.img_photo);
        }
        holder.item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because the position from binding goes stale
                // once items shift. NO_POSITION means the holder is no longer in the data set, and
                // the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(false, pos, v);
                }
            }
        });
        holder.tv_del_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(true, pos, v);
                    // The whole grid is redrawn after the handler returns, so remaining photos
                    // shift into place. Once the count falls below SELECT_MAX, the add cell comes
                    // back.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View item_view;
        private ImageView img_photo;
        private TextView tv_add_photo;
        private TextView tv_del_photo;

        public ViewHolder(View view) {
            super(view);
            item_view = view.findViewById(R.id.item_view);
            img_photo = (ImageView) view.findViewById(R.id.img_photo);
            tv_add_photo = (TextView) view.findViewById(R.id.tv_add_photo);
            tv_del_photo = (TextView) view.findViewById(R.id.tv_del_photo);
        }
    }
}
