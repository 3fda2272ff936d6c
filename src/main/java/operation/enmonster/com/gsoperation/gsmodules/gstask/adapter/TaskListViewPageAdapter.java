/*
 * Builds one GsTaskListFragment per GSTaskTagEntity page, all for the same shopId, and caches them
 * by page position in a SparseArray so getItem hands back the cached instance on later calls.
 * Because destroyItem is empty, this adapter neither removes nor saves the pages the pager leaves
 * behind.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.List;

import operation.enmonster.com.gsoperation.gsbase.GSBasePageFragment;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskTagEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.fragment.GsTaskListFragment;

public class TaskListViewPageAdapter extends FragmentStatePagerAdapter {

    private List<GSTaskTagEntity> mTableNameList;
    private String shopId;
    //用于存入fragment列表
    private SparseArray<GSBasePageFragment> mFragmentList = new SparseArray<>();

    public TaskListViewPageAdapter(FragmentManager fm, List<GSTaskTagEntity> tableList,
                                   String shopId) {
        super(fm);
        this.mTableNameList = tableList;
        this.shopId = shopId;
    }

    /**
     * Only the page count follows the new list; pages already cached keep the tag entity they were
     * created with.
     */
    public void setList(List<GSTaskTagEntity> tableList) {
        this.mTableNameList = tableList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mTableNameList == null ? 0 : mTableNameList.size();
    }

    @Override
    public Fragment getItem(int position) {
        GSBasePageFragment fragment = null;
        // Compares with the number of cached entries, not the highest key; a position at or past
        // that count always gets a new fragment, which replaces any cached one under that key.
        if (position < mFragmentList.size()) {
            fragment = mFragmentList.get(position);
        }
        if (fragment == null) {
            fragment = GsTaskListFragment.newInstance(shopId, mTableNameList.get(position));
            mFragmentList.put(position, fragment);
        }
        return fragment;
    }

    /**
     * 这里不释放内存
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
