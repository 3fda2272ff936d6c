/*
 * Shows a screen of offline devices for one cabinet type, which is read from the launch intent; if
 * the type is missing, the activity closes. A ViewPager holds a single OfflineDeviceFragment.
 * Pull-to-refresh, the member-selection result and the search result all reach that fragment
 * through headerRefreshData. Pull-to-refresh is enabled only while the app bar offset matches the
 * scroll position. finishHeaderRefresh is public so a caller can hide the spinner once loading
 * ends.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.ListTopSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.TopSearchLay;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.activity.GSMemberSelectActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsofflinedevicelist.fragment.OfflineDeviceFragment;
import operation.enmonster.com.gsoperation.gsmodules.gssearch.activity.GSSearchStoreActivity;

public class GsOfflineDeviceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Cabinet type values passed through INTENT_PARAMS_DEVICETYPE: 1 selects the big-cabinet
     * title, and any other accepted value selects the small-cabinet title.
     */
    public static final int diviceType_big = 1;
    public static final int diviceType_small = 2;
    public CustomSwipeToRefresh swipe_container;
    private NestedScrollView scrollView;
    private AppBarLayout appBarLayout;
    private ActionBar action_bar;
    private ListTopSelectLay listTopSelect;
    private ViewPager view_pager;
    /**
     * The only page in the pager. The refresh paths cast it to OfflineDeviceFragment, so it must
     * stay that type.
     */
    private Fragment showingFragement;
    private String searchKeyword, searchText;
    private GSFragmentAdapter gsoffLineDeviceAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private int deviceType;
    public static final String INTENT_PARAMS_DEVICETYPE = "deviceType";
    private TopSearchLay topSearchLay;

    /**
     * Starts this screen for the given cabinet type, which should be diviceType_big or
     * diviceType_small; -1 makes onCreate close the screen straight away.
     */
    public static void lanuchActivity(Activity fromAct,int deviceType){
        Intent intent = new Intent(fromAct, GsOfflineDeviceActivity.class);
        intent.putExtra(INTENT_PARAMS_DEVICETYPE,deviceType);
        fromAct.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guiji_offline_device);
        // -1 is the default for a missing extra. Any other value, including 0, passes the check
        // and goes on to init.
        deviceType = getIntent().getIntExtra(INTENT_PARAMS_DEVICETYPE, -1);
        if (deviceType == -1) {
            ToastUtils.showMsg(context, "柜机类型不能为空");
            // init is skipped, so the views, listeners and showingFragement are never set up for
            // this instance.
            this.finish();
        } else {
            init();
        }
    }

    private void init() {
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        topSearchLay = (TopSearchLay) findViewById(R.id.topSearchLay);
        listTopSelect = (ListTopSelectLay) findViewById(R.id.listTopSelect);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        swipe_container.setOnRefreshListener(this);
        // Only type 1 gets the big-cabinet title; 2 and every other non -1 value show the
        // small-cabinet title.
        if (deviceType == diviceType_big) {
            action_bar.setTitle("大柜机离线设备");
        } else {
            action_bar.setTitle("小柜机离线设备");
        }

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Leaves the enabled state unchanged during a refresh, so scrolling cannot disable
                // the container mid-refresh.
                if (!swipe_container.isRefreshing()) {
                    // Pull-to-refresh is allowed only when both values agree. For example, scrollY
                    // 0 with offset 0 at the fully expanded top enables it; offset -120 after
                    // collapsing disables it.
                    swipe_container.setEnabled(scrollView.getScrollY() == verticalOffset);
                }
            }
        });

        listTopSelect.setOnClickMemberListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mebIntent = new Intent(GsOfflineDeviceActivity.this, GSMemberSelectActivity.class);
                // Request code 121. onActivityResult reloads the list and member name when a
                // result code of 121 comes back.
                startActivityForResult(mebIntent, 121);
            }
        });
        topSearchLay.setOnClickSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the literal key "searchKeyword" and the current search text.
                // onActivityResult reads the chosen keyword from that same extra under request
                // code 120.
                GSSearchStoreActivity.lanuchActivity(GsOfflineDeviceActivity.this, "searchKeyword", topSearchLay.getSearchText());
            }
        });
        showingFragement = OfflineDeviceFragment.getInstance(this, deviceType);
        fragments.add(showingFragement);
        titles.add("设备离线列表");
        // Fragments and titles are index-aligned lists, one entry each, handed to the adapter for
        // the single page.
        gsoffLineDeviceAdapter = new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        view_pager.setAdapter(gsoffLineDeviceAdapter);
    }


    @Override
    public void onRefresh() {
        ((OfflineDeviceFragment) showingFragement).headerRefreshData(true);
    }

    /**
     * 停止刷新
     */
    public void finishHeaderRefresh() {
        // Waits 1000 ms before hiding the spinner, so it stays visible for at least that long
        // after the call.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Search result. A null data intent, such as from a cancelled search, leaves the list and
        // search bar unchanged.
        if (requestCode == 120) {
            if (data != null) {
                searchKeyword = data.getStringExtra("searchKeyword");
                ((OfflineDeviceFragment) showingFragement).headerRefreshData(true, searchKeyword);
                topSearchLay.setSearchText(searchKeyword);
            }
        }
        // Member selection changed: reload the list and refresh the member name shown in the top
        // selector.
        if (resultCode == 121) {
            ((OfflineDeviceFragment) showingFragement).headerRefreshData(true);
            listTopSelect.upDateMemberName();
        }
    }
}
