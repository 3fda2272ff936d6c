/*
 * Item click callback passing the clicked view, its bound object and its list position.
 */
package operation.enmonster.com.gsoperation.gscommon.inteface;

import android.view.View;

/**
 * 描述：点击事件
 **/

public interface IOnRecyclerViewItemClickListener {

    void onItemClick(View view, Object obj, int position);

}
