/*
 * Shows the store list screen: a search box and two tag filters (store tags and task tags) above a
 * ViewPager that holds one StoreChildFragment, all inside a swipe-to-refresh container. Each
 * search path ends in a call on that child fragment: the IME search action, the confirm and reset
 * buttons in either filter popup, and pull-to-refresh. The store-tag code, task-tag code and
 * submitted search key are kept in fields that the paths share, so a filter query carries the
 * latest value of all three. Filter popups are shown only after onWindowFocusChanged has reported
 * focus.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnFocusListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.DensityUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.ListStoreTagLay;
import operation.enmonster.com.gsoperation.gscommon.widget.ListTopStoreSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.MyPopupWindow;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsaddshop.activity.GSAddShopActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSShopDetailItemEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.bean.GSStoreTagEntity;

/**
 * The fragment is its own pull-to-refresh listener and receives window focus changes through
 * IOnFocusListener. refreshUI and finishHeaderRefresh are public so the refresh indicator can be
 * driven from outside.
 */
public class StoreFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,IOnFocusListener {

    private ListTopStoreSelectLay listTopSelect;
    public CustomSwipeToRefresh swipe_container;
    private TextInputEditText tv_search;
    private ActionBar action_bar;
    private ViewPager view_pager;
    private GSFragmentAdapter gsUseStoreAdapter;
    private NestedScrollView scrollView;


    /**
     * fragments and titles are parallel lists passed to GSFragmentAdapter, and initView puts
     * exactly one entry in each.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Set in initView to the StoreChildFragment instance, and every forwarding method casts it
     * back to that type.
     */
    private Fragment showingFragement;

    private MyPopupWindow selectTagPopupWindow;
    /**
     * Current store-tag entries. The list is replaced by the popup layout's list whenever its
     * selection changes, so getSelectData and getSelectTag read the user's latest choices.
     */
    private List<GSStoreTagEntity> tagEntityList;
    /**
     * Code of the first selected store tag, set by doSelectSearch. It is null until the first
     * store-tag search runs.
     */
    private String selectCondition;


    private MyPopupWindow selectTaskTagPopupWindow;
    private List<GSStoreTagEntity> tagTaskEntityList;
    /**
     * Task-tag code set by doSelectTaskSearch. Until that runs, store-tag searches pass null for
     * it.
     */
    private String taskSelectCondition;




    /**
     * Set only by the IME search action. Filter searches reuse the last submitted value, which is
     * null before any submit.
     */
    private String searchKey;

    private AppBarLayout appBarLayout;
    /**
     * False until the window first gains focus, and both filter popups are shown only once it is
     * true.
     */
    private boolean isViewLoadFinish = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_store, null);
        initView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onRefresh() {
        headerRefresh();
    }
    /**
     * Reloads with the text now in the search box rather than searchKey, so text that was typed
     * but not submitted is used. No tag conditions are passed on this path.
     */
    public void headerRefresh(){
        ((StoreChildFragment)showingFragement).headerRefresh(tv_search.getText().toString());
    }

    /**
     * Forwards a changed store entry to the child fragment.
     */
    public void updateItem(GSShopDetailItemEntity itemEntity){
       ((StoreChildFragment) showingFragement).updateItem(itemEntity);
    }

    /**
     * Binds the views and wires the header listeners, then creates the single child page and its
     * adapter.
     */
    private void initView() {
        action_bar = (ActionBar) view.findViewById(R.id.action_bar);
        swipe_container = (CustomSwipeToRefresh) view.findViewById(R.id.swipe_container);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        tv_search = (TextInputEditText) view.findViewById(R.id.tv_search);
        listTopSelect = (ListTopStoreSelectLay) view.findViewById(R.id.listTopTagSelect);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);


        swipe_container.setOnRefreshListener(this);

        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPageMV("10240", "increas_shop", "1");  //增加门店
                GSAddShopActivity.lanuchActivity(activity);
            }
        });

        searchListener();
        initTags();

        // Each header button opens its own popup, and a new popup is built on every tap.
        listTopSelect.setOnReservingListener(new ListTopStoreSelectLay.onReservingListener() {
            @Override
            public void onReserving() {
                filterTagShow();
            }
        });
        listTopSelect.setOnReservingTaskListener(new ListTopStoreSelectLay.onReservingListener() {
            @Override
            public void onReserving() {
                filterTaskTagShow();
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // While a refresh is running the enabled state is left unchanged.
                if (!swipe_container.isRefreshing()){
                    // Pull-to-refresh is enabled only when the scroll position equals the app bar
                    // offset. For example, a fully expanded bar (offset 0) with the scroll view at
                    // the top (scrollY 0) enables it. With scrollY 0 and the bar collapsed to
                    // -120, the values differ and it is disabled.
                    swipe_container.setEnabled(scrollView.getScrollY() == verticalOffset);
                }
            }
        });
        // Tapping anywhere in the search row focuses the field and opens the keyboard.
        view.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_search.requestFocus();
                setEditTextState();
            }
        });

        //门店标签页
        showingFragement = StoreChildFragment.getInstance(this);
        fragments.add(showingFragement);
        titles.add("我的门店");
        // The adapter uses the child fragment manager, so the page fragment is managed under this
        // fragment.
        gsUseStoreAdapter = new GSFragmentAdapter
                (getChildFragmentManager(), fragments, titles);
        view_pager.setAdapter(gsUseStoreAdapter);
    }

    private void searchListener() {
        tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action starts a query. Returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Stores the submitted text, then runs the store-tag search, which also sends
                    // the current taskSelectCondition.
                    searchKey = tv_search.getText().toString();
                    doSelectSearch();
                    hideSoftInput();
                }
                return false;
            }
        });
    }

    /**
     * Builds the fixed store-tag list (five entries, led by the "all" entry) and task-tag list
     * (three entries, led by task_all), then sets both header labels.
     */
    private void initTags() {
        tagEntityList = new ArrayList<>();//门店标签
        GSStoreTagEntity all = new GSStoreTagEntity(true,0,"0","全部","门店标签");
        GSStoreTagEntity none = new GSStoreTagEntity(false,2,"1","未匹配","未匹配");
        GSStoreTagEntity seven = new GSStoreTagEntity(false,2,"2","7日无订单","7日无订单");
        GSStoreTagEntity fourteen = new GSStoreTagEntity(false,2,"3","14日无订单","14日无订单");
        GSStoreTagEntity twtyeight = new GSStoreTagEntity(false,2,"4","28日无订单","28日无订单");
        tagEntityList.add(all);
        tagEntityList.add(none);
        tagEntityList.add(seven);
        tagEntityList.add(fourteen);
        tagEntityList.add(twtyeight);

        tagTaskEntityList = new ArrayList<>();
        GSStoreTagEntity task_all = new GSStoreTagEntity(true,0,"2","全部","任务标签");
        GSStoreTagEntity task_have = new GSStoreTagEntity(false,2,"1","有任务","有任务");
        GSStoreTagEntity task_no = new GSStoreTagEntity(false,2,"0","无任务","无任务");
        tagTaskEntityList.add(task_all);
        tagTaskEntityList.add(task_have);
        tagTaskEntityList.add(task_no);

        listTopSelect.upDateTagName("门店标签");
        listTopSelect.upDateTaskTagName("任务标签");
    }

    private void filterTagShow() {
        // The popup height is 30% of the screen height; for example, a 1920 px screen gives 576
        // px.
        selectTagPopupWindow = new MyPopupWindow(getContext(), R.layout.pop_store_tag_select,
                false, (int) (DensityUtil.getScreenHeight(getContext()) * 0.3));

        final ListStoreTagLay listTagLay = (ListStoreTagLay) selectTagPopupWindow.findViewById(R.id.listTagLay);
        final TextView tv_reset = (TextView) selectTagPopupWindow.findViewById(R.id.tv_reset);
        final TextView tv_sure = (TextView) selectTagPopupWindow.findViewById(R.id.tv_sure);
        listTagLay.setData(tagEntityList);
        // The popup and its listeners are built even when it is not shown yet.
        if (isViewLoadFinish) {
            selectTagPopupWindow.showAsDropDown(listTopSelect, 0, 0, 0);
        }
        listTagLay.setOnReservingItemListener(new ListStoreTagLay.OnReservingItemListener() {
            @Override
            public void onReservingItem(List<GSStoreTagEntity> tagList) {
                // Keeps the layout's list so doSelectSearch reads the user's current selection.
                tagEntityList = tagList;
            }
        });
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the selection in the layout, then searches right away, which also closes
                // the popup.
                listTagLay.resetSelect();
                doSelectSearch();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSelectSearch();
            }
        });
    }

    private void filterTaskTagShow() {
        // The popup height is 20% of the screen height; for example, a 1920 px screen gives 384
        // px.
        selectTaskTagPopupWindow = new MyPopupWindow(getContext(), R.layout.pop_store_tag_select,
                false, (int) (DensityUtil.getScreenHeight(getContext()) * 0.2));

        final ListStoreTagLay listTagLay = (ListStoreTagLay) selectTaskTagPopupWindow.findViewById(R.id.listTagLay);
        final TextView tv_reset = (TextView) selectTaskTagPopupWindow.findViewById(R.id.tv_reset);
        final TextView tv_sure = (TextView) selectTaskTagPopupWindow.findViewById(R.id.tv_sure);
        listTagLay.setData(tagTaskEntityList);
        if (isViewLoadFinish) {
            selectTaskTagPopupWindow.showAsDropDown(listTopSelect, 0, 0, 0);
        }
        listTagLay.setOnReservingItemListener(new ListStoreTagLay.OnReservingItemListener() {
            @Override
            public void onReservingItem(List<GSStoreTagEntity> tagList) {
                // Keeps the layout's list so doSelectTaskSearch reads the current task selection.
                tagTaskEntityList = tagList;
            }
        });
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the task selection, then searches right away, which also closes the
                // popup.
                listTagLay.resetSelect();
                doSelectTaskSearch();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSelectTaskSearch();
            }
        });
    }

    /**
     * Works like doSelectSearch for task tags. It relabels the header when a selection exists,
     * closes the popup, stores the first selected task code, and queries with the last store code
     * and search key.
     */
    private void doSelectTaskSearch() {
        if (!CheckUtil.isEmpty(getSelectData(tagTaskEntityList))){
            listTopSelect.upDateTaskTagName(getSelectData(tagTaskEntityList));
        }
        if (selectTaskTagPopupWindow != null){
            selectTaskTagPopupWindow.dismiss();
        }
        taskSelectCondition = getSelectTag(tagTaskEntityList);
        ((StoreChildFragment)showingFragement).selectTagSearch(selectCondition,searchKey,taskSelectCondition);
    }

    /**
     * Sets the header label to the selected titles when there are any, and dismisses the popup if
     * one has been created. It then queries the child with the first selected store-tag code, the
     * stored task code and searchKey.
     */
    private void doSelectSearch(){
        if (!CheckUtil.isEmpty(getSelectData(tagEntityList))){
            listTopSelect.upDateTagName(getSelectData(tagEntityList));
        }
        if (selectTagPopupWindow != null){
            selectTagPopupWindow.dismiss();
        }
        selectCondition = getSelectTag(tagEntityList);
        ((StoreChildFragment)showingFragement).selectTagSearch(selectCondition,searchKey,taskSelectCondition);
    }

    /**
     * Builds the header label from the selected entries. Their indices are first collected as a
     * comma-separated string and then mapped back to titles. For example, entries 1 and 3 selected
     * give "1,3", and the result is title 1 followed directly by title 3. Only entry 0 selected
     * gives "0", and the result is title 0.
     */
    private String getSelectData(List<GSStoreTagEntity> tagList){
        String selectTag = "";
        // A null or empty list yields an empty label.
        if (tagList == null || tagList.size() == 0){
            return selectTag;
        }
        for (int i = 0; i < tagList.size(); i++) {
            GSStoreTagEntity item = tagList.get(i);
            if (item.isSelect()){
                if (CheckUtil.isEmpty(selectTag)){
                    selectTag = selectTag + i;
                }else {
                    selectTag = selectTag + "," + i;
                }
            }
        }
        if (selectTag.contains(",")){
            String one = selectTag.substring(0, selectTag.indexOf(","));
            String two = selectTag.substring(selectTag.indexOf(",") + 1, selectTag.length());
            selectTag = tagList.get(Integer.valueOf(one)).getTagTitleName() + tagList.get(Integer.valueOf(two)).getTagTitleName();
        }else {
            selectTag = tagList.get(Integer.valueOf(selectTag)).getTagTitleName();
        }
        return selectTag;
    }

    /**
     * Returns the code of the first selected entry in list order and ignores any later ones. For
     * example, with entries 2 and 4 selected, entry 2's code is returned.
     */
    private String getSelectTag(List<GSStoreTagEntity> tagList){
        String selectTag = "";
        if (tagList == null || tagList.size() == 0){
            return selectTag;
        }
        GSStoreTagEntity selectTagItem = null;
        for (int i = 0; i < tagList.size(); i++) {
            GSStoreTagEntity item = tagList.get(i);
            if (item.isSelect()){
                selectTagItem = item;
                break;
            }
        }
        selectTag = selectTagItem.getTagCode();
        return selectTag;
    }
    /**
     * Shows the refresh indicator. The null check covers calls made before initView has bound the
     * view.
     */
    public void refreshUI() {
        if (swipe_container != null) {
            swipe_container.setRefreshing(true);
        }
    }
    /**
     * Hides the indicator 1000 ms later instead of at once.
     */
    public void finishHeaderRefresh() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }
    private void setEditTextState() {
        tv_search.setFocusable(true);
        tv_search.setFocusableInTouchMode(true);
        tv_search.requestFocus();
        // The keyboard is requested 200 ms later from a one-shot Timer. The timer cancels itself
        // on its first run, so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) tv_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(tv_search, 0);
            }
        }, 200);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only a focus gain sets the flag. Losing focus never clears it, so once true it stays
        // true.
        if (hasFocus){
            isViewLoadFinish = true;
        }
    }
}
