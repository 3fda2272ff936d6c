/*
 * Shows a shop's device tasks as a strip of tabs, one per task tag, over a ViewPager of
 * GsTaskListFragment pages, with three labels counting unfinished, finished-today and closed-today
 * tasks. The detail entity comes from newInstance, from initData(entity) on a refresh, or, when
 * still null as the view is built, from the hosting GsTaskDetailActivityV1. Scrolling a page
 * scrolls the strip so the current tab sits centred and animates a cursor under it. Selecting a
 * page recolours the tab texts and records which list fragment is showing.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.utils.DensityUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gstask.activity.GsTaskDetailActivityV1;
import operation.enmonster.com.gsoperation.gsmodules.gstask.adapter.TaskListViewPageAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskDetailEntity;
import operation.enmonster.com.gsoperation.gsmodules.gstask.bean.GSTaskTagEntity;

public class GsDeviceTaskFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ViewTreeObserver.OnPreDrawListener {

    private ViewPager mViewPager;
    private HorizontalScrollView mTabsScrollView;
    private ViewGroup mTabsLayout;
    private View mTabsCursor;

    /**
     * Fixed tab and cursor width of 125dp converted to pixels, set in initTabs.
     */
    private int mTabWidth;
    /**
     * Start x of the next cursor animation, which is the end x of the previous one, so consecutive
     * animations join up.
     */
    private float fromX;
    /**
     * Index of the tab currently coloured as selected; onPageSelected uses it to grey that tab
     * before highlighting the new one.
     */
    private int mCurrentIndex;
    private RelativeLayout.LayoutParams mTabsCursor_params;
    private TaskListViewPageAdapter fragmentAdapter;

    private TextView tv_Finished;
    private TextView tv_notFinished;
    private TextView tv_closed;
    private GsTaskListFragment showingFragment;
    private boolean isHeaderRefrsh;
    /**
     * Held in a plain field rather than fragment arguments, so a system-recreated instance starts
     * with it null and initData falls back to the host activity.
     */
    private GSTaskDetailEntity taskDetailEntity;
    public static GsDeviceTaskFragment newInstance(GSTaskDetailEntity taskDetailEntity) {
        GsDeviceTaskFragment gsAccountTaskListFragment = new GsDeviceTaskFragment();
        gsAccountTaskListFragment.taskDetailEntity = taskDetailEntity;
        return gsAccountTaskListFragment;
    }

    /**
     * Last scroll offset requested for the tab strip, before the scroll view clamps it to its
     * range.
     */
    private int dx = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_devicetask_list, container, false);
        initView();

        return view;
    }
    /**
     * With an entity it builds tabs, pager and labels. When the entity is null it fetches one from
     * the host, which must be a GsTaskDetailActivityV1 or the cast fails, and recurses once; the
     * recursion then takes the first branch, and a null from the host leaves the screen unfilled.
     */
    private void initData(){
        if(taskDetailEntity!=null){
            initTabs(taskDetailEntity.getTabList());
            initViewPager(taskDetailEntity);
            initText();
        }else {
            taskDetailEntity = ((GsTaskDetailActivityV1)activity).getTaskDetailEntity();
            if(taskDetailEntity!=null){
                initData();
            }
        }

    }
    /**
     * Refresh entry point, which needs initView to have run because it rebuilds the tab views and
     * the pager. mCurrentIndex goes back to 0 to match initTabs highlighting tab 0, while
     * showPosition is kept so initViewPager reselects the page that was showing.
     */
    public void initData(GSTaskDetailEntity taskDetailEntity){
        if(taskDetailEntity!=null) {
            isHeaderRefrsh = true;
            mCurrentIndex = 0;
            this.taskDetailEntity = taskDetailEntity;
            initData();

        }
    }
    private void initView() {

        tv_notFinished = (TextView) view.findViewById(R.id.tv_notFinished);
        tv_Finished = (TextView) view.findViewById(R.id.tv_Finished);
        tv_closed = (TextView) view.findViewById(R.id.tv_closed);
        mTabsScrollView = (HorizontalScrollView) view.findViewById(R.id.tabsScrollView);
        mTabsLayout = (ViewGroup) view.findViewById(R.id.titleTabsLayout);
        mTabsCursor = view.findViewById(R.id.cursor);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Runs after every findViewById above, since initData writes into those views.
        initData();
    }
    private void initText() {

        // Each label is fixed text followed by the entity's count, e.g. a count of 4 appended
        // after the unfinished label's text.
        String notFinished = "未完成任务 "+taskDetailEntity.getUnFinishedDevicesTaskCount();
        String finished = "今日已完成 "+taskDetailEntity.getFinishedDevicesTaskCount();
        String closed = "今日已关闭 "+taskDetailEntity.getClosedDevicesTaskCount() ;

        tv_notFinished.setText(notFinished);
        tv_Finished.setText(finished);
        tv_closed.setText(closed);
    }


    private void initTabs(List<GSTaskTagEntity> taskTagEntities) {
        // A null or empty tag list returns early and leaves any existing tabs in place.
        if (taskTagEntities != null && taskTagEntities.size() > 0) {
            mTabWidth = DensityUtil.getIntDip(125f);
            View.OnClickListener onClickListener = new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem((Integer) v.getTag());
                }
            };
            mTabsCursor.setLayoutParams(new RelativeLayout.LayoutParams(mTabWidth, getResources().getDimensionPixelSize(R.dimen.cursor_height)));

            // Cleared first so a refresh replaces the tabs instead of adding a second set.
            mTabsLayout.removeAllViews();
            int size =taskTagEntities.size();
            for (int i = 0; i < size; i++) {
                GSTaskTagEntity category =taskTagEntities.get(i);
                // A tag with description D and count 3 reads "D(3)".
                String showTag =category.getTaskDesc()+"("+category.getTaskCount()+")";
                View v = getTabView(showTag);
                // The tab's index is stored as its tag, and the shared click listener reads it
                // back to switch the pager to that page.
                v.setTag(i);
                v.setOnClickListener(onClickListener);
                mTabsLayout.addView(v);
                if (i == 0) {
                    ((TextView) v.findViewById(R.id.tvName)).setTextColor(getResources().getColor(R.color.color_29c1c2));
                }

            }
        }
    }

    private View getTabView(String category) {
        // Inflated with no parent, so the layout's root layout params are not applied; addView
        // gives the tab default params.
        View v = getLayoutInflater().inflate(R.layout.layout_tab,null);
        TextView name = (TextView) v.findViewById(R.id.tvName);
        name.setText(category);

        return v;
    }
    private void initViewPager(GSTaskDetailEntity taskDetailEntity) {
        if (taskDetailEntity!=null&& taskDetailEntity.getTabList()!=null&&taskDetailEntity.getTabList().size()>0){
            // Builds a fresh adapter each time, passing the tab list and the shop id as a string;
            // every item it returns must be a GsTaskListFragment for the casts below.
            fragmentAdapter = new TaskListViewPageAdapter(getChildFragmentManager(),taskDetailEntity.getTabList(),String.valueOf(taskDetailEntity.getShopId()));
            mViewPager.setAdapter(fragmentAdapter);
            mViewPager.setOnPageChangeListener(this);
            // After a refresh, showPosition holds the last page selected. The direct
            // onPageSelected call moves the highlight from tab 0 (reset in initData) to that page,
            // e.g. showPosition 2 greys tab 0 and colours tab 2. On first display showPosition is
            // -1, so page 0 is used.
            if (showPosition>-1&&showPosition<taskDetailEntity.getTabList().size()){
                mViewPager.setCurrentItem(showPosition);
                onPageSelected(showPosition);
                showingFragment = (GsTaskListFragment) fragmentAdapter.getItem(showPosition);
            }else{
                mViewPager.setCurrentItem(0);
                showingFragment = (GsTaskListFragment) fragmentAdapter.getItem(0);
            }
            // clearOnPageChangeListeners empties only the list filled by addOnPageChangeListener,
            // which drops the anonymous listener from an earlier init. The fragment, set through
            // setOnPageChangeListener, keeps getting scroll and selection events alongside the new
            // listener.
            mViewPager.clearOnPageChangeListeners();
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.i("tasklog",">>>onPageSelected>>"+position);
                    // Recorded so the next initData reselects this page instead of page 0.
                    showPosition = position;
                    showingFragment = (GsTaskListFragment) fragmentAdapter.getItem(showPosition);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }
    }

    /**
     * 游标偏移量设置
     * @param position
     * @param positionOffset
     */
    private void indicatorScroll(int position, float positionOffset) {
        // The cursor target is the tab's window x, plus the fraction scrolled times the tab width,
        // plus tempx. Example: tab at x 40, width 300, offset 0.5 and tempx 150 gives 40 + 150 +
        // 150 = 340.
        View view = mTabsLayout.getChildAt(position);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        TranslateAnimation animation = new TranslateAnimation(fromX, location[0] + view.getWidth() * positionOffset + tempx, 0, 0);
        animation.setDuration(50);
        // fillAfter keeps the cursor at the animation's end position; the 50ms duration keeps it
        // close behind each scroll event.
        animation.setFillAfter(true);
        fromX = (int) (location[0] + view.getWidth() * positionOffset +tempx);
        mTabsCursor.startAnimation(animation);

    }


    @Override
    public boolean onPreDraw() {
        // One-shot: the listener unregisters itself, sizes the cursor to the tab width, and
        // returns false so that frame's draw is skipped until the relayout.
        mTabsCursor.getViewTreeObserver().removeOnPreDrawListener(this);
        mTabsCursor_params = (RelativeLayout.LayoutParams) mTabsCursor.getLayoutParams();
        mTabsCursor_params.width = mTabWidth;
        mTabsCursor.requestLayout();
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // Treats every tab as having tab i's width. dw is how far the scroll point lies along the
        // strip and sw is the margin that centres one tab in the pager. Example: width 300, i 1, v
        // 0.5 gives dw 450; with pager width 1080, sw is 390 and dx is 60.
        int w = mTabsLayout.getChildAt(i).getWidth();
        int dw = (int) ((w * i) + (w * v));
        int sw = (mViewPager.getWidth() - w) / 2; //指示器居中时
        dx = dw - sw;
        mTabsScrollView.scrollTo(dx, 0);
        // Read back after scrollTo because the scroll view clamps the offset near either end;
        // indicatorScroll adds this actual value.
        tempx = mTabsScrollView.getScrollX();
        indicatorScroll(i, v);
    }

    /**
     * Actual scroll offset of the tab strip after the last onPageScrolled; it is read by
     * indicatorScroll.
     */
    int tempx=0;
    /**
     * -1 means no page has been selected yet, which sends initViewPager to page 0.
     */
    private int showPosition = -1;
    @Override
    public void onPageSelected(int i) {
        // Skips recolouring when the host activity is finishing, so tab views are not touched
        // during teardown.
        if(activity.isFinishing())return;
        // Selecting the already highlighted index changes nothing.
        if (mCurrentIndex != i) {
            //旧宫格还原
            TextView currentName = (TextView) mTabsLayout.getChildAt(mCurrentIndex).findViewById(R.id.tvName);
            currentName.setTextColor(getResources().getColor(R.color.color_dddddd));
            //新宫格加深
            View view = mTabsLayout.getChildAt(i);
            TextView nextName = (TextView) view.findViewById(R.id.tvName);
            nextName.setTextColor(getResources().getColor(R.color.color_29c1c2));
            mCurrentIndex = i;

        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


}
