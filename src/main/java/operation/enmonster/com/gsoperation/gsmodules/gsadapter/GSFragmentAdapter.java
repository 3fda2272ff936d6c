/*
 * Backs a fragment pager with a list of fragments and a parallel list of titles, where index i in
 * each list describes the same page. The fragment list is held by reference, while titles are
 * copied into the adapter's own list. Page ids come from fragment identity and positions from the
 * fragment's current index, so inserts, removals and full replacements followed by
 * notifyDataSetChanged make the pager drop or re-place pages instead of reusing one by its old
 * slot.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GSFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> listFragment;
    /**
     * Owned by the adapter: every update clears and refills it, so later edits to a caller's title
     * list do not reach it.
     */
    private List<String> listTitle = new ArrayList<String>();

    public GSFragmentAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> listTitle) {
        super(fm);
        this.listFragment = listFragment;
        this.listTitle.clear();
        this.listTitle.addAll(listTitle);
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment object rather than its slot, so a fragment shifted by an
        // insert keeps its id and a new fragment at an old index gets a fresh one.
        return System.identityHashCode(listFragment.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = listFragment.indexOf(object);
        // A fragment no longer in the list reports POSITION_NONE, so the pager removes its page
        // after notifyDataSetChanged.
        return index >= 0 ? index : POSITION_NONE;
    }

    /**
     * 插入页卡
     */
    public void addFragment(Fragment fragment, String title, int index) {
        // Both lists take the same index so titles stay aligned with pages; index must be between
        // 0 and the current size, or add throws IndexOutOfBoundsException.
        listTitle.add(index, title);
        listFragment.add(index, fragment);
        notifyDataSetChanged();
    }

    /**
     * 删除页卡标题
     */

    public void remove(String title) {
        // Only the first matching title is removed; a title not in the list gives -1, and
        // remove(-1) throws.
        int index = listTitle.indexOf(title);
        listTitle.remove(index);
        listFragment.remove(index);
        notifyDataSetChanged();
    }

    /**
     * 更新数据
     */
    public void updateAll(List<Fragment> listFragment, List<String> listTitle) {
        // This empties the previously held list, which may still be the caller's, unless it is the
        // one passed in, before the new one is adopted by reference.
        if (this.listFragment != listFragment) {
            this.listFragment.clear();
        }
        this.listFragment = listFragment;
        this.listTitle.clear();
        this.listTitle.addAll(listTitle);
        notifyDataSetChanged();
    }

    /**
     * 更新标题
     */
    public void upDataTitle(List<String> listTitle) {
        // The page count still comes from the fragment list, so the new titles must cover every
        // fragment index or getPageTitle throws.
        this.listTitle.clear();
        this.listTitle.addAll(listTitle);
        notifyDataSetChanged();
    }
}
