/*
 * Lazy-loading base for pager pages: fetchData runs only once the activity is created and the page
 * is visible to the user. Visibility arrives through setUserVisibleHint, which may come before the
 * view exists, and readiness through onActivityCreated. Each path calls fetchData when the other
 * condition already holds. Three flags carry this state between the calls: isViewInitiated,
 * isVisibleToUser and isDataInitiated. prepareFetchData adds a forced reload. The page and event
 * tracking helpers share one GSPage, as in the other base classes.
 */
package operation.enmonster.com.gsoperation.gsbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.GSPage;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;

public abstract class GSBasePageFragment extends Fragment  {
    protected View view;
    /**
     * Holds 0 or 1 and blocks a second fetch on back-to-back true hints.
     */
    private int visibleID = 0;

    /**
     * 表示界面是否初始化完成
     */
    protected boolean isViewInitiated;

    /**
     * 界面上可见的
     * 实现Fragment数据的缓加载
     * setUserVisibleHint() 该方法会在 onCreateView() 方法之前执行
     */
    protected boolean isVisibleToUser;

    /**
     * 数据是否初始化
     * 实现Fragment数据的缓加载
     * onCreateView() 方法之后， onStart() 方法之前执行
     */
    protected boolean isDataInitiated;

    protected GSPage gsPage;
    public String selectTag;

    /**
     * Subclasses load their data here. It runs inside the lifecycle and visibility callbacks, on
     * whatever thread calls them.
     */
    public abstract void fetchData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gsPage = new GSPage(MyApplication.getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the flag before the check, so a page whose hint was already true gets its first
        // fetch here.
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        Log.i("GSBasePageFragment",">>setUserVisibleHint>>"+isVisibleToUser);
        // Fetches once per change to visible, once the view is ready. A repeated true with no false
        // in between does not fetch again, and any false re-arms it. Before the view is ready,
        // onActivityCreated fetches through prepareFetchData instead.
        if (isVisibleToUser && visibleID == 0) {
            // Trace: a true hint before the view exists sets visibleID to 1 without fetching, and
            // onActivityCreated then fetches through prepareFetchData. A later false resets
            // visibleID to 0, and the next true fetches again even though isDataInitiated is true,
            // so every return to the page reloads.
            if (isViewInitiated) {
                fetchData();
                isDataInitiated = true;
            }
            visibleID++;
        } else {
            visibleID = 0;
        }
    }

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    /**
     * forceUpdate reloads data that is already loaded, but only while the page is visible and the
     * view is ready. The return value tells whether fetchData ran.
     */
    public boolean prepareFetchData(boolean forceUpdate) {
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }


    /**
     * 设置页面pv
     */
    protected void setPagePV(String page_id, String page_name) {
        // Page id and name change while status and body keep their earlier values.
        gsPage.setPage_id(page_id);
        gsPage.setPage_name(page_name);
        gsPage.setBaseParams();
        gsPage.PostPV();
    }

    /**
     * 设置页面PV status body
     */
    protected void setPagePV(String page_id, String page_name, String status, String body) {
        gsPage.setPage_id(page_id);
        gsPage.setPage_name(page_name);
        gsPage.setStatus(status);
        gsPage.setBody(body);
        gsPage.setBaseParams();
        gsPage.PostPV();
    }

    /**
     * 设置事件 mv
     */
    protected void setPageMV(String event_id, String event_name) {
        gsPage.setEvent_id(event_id);
        gsPage.setEvent_name(event_name);
        // Every event from this overload is tagged "click", and its status and body are cleared.
        gsPage.setEvent_type("click");
        gsPage.setEvent_status("");
        gsPage.setBody("");
        gsPage.setBaseParams();
        gsPage.PostMV();
    }

    /**
     * 设置事件 mv
     */
    protected void setPageMV(String event_id, String event_name, String event_status) {
        // Body and event type are not reset, so they carry over from the last call on this gsPage.
        gsPage.setEvent_id(event_id);
        gsPage.setEvent_name(event_name);
        gsPage.setEvent_status(event_status);
        gsPage.setBaseParams();
        gsPage.PostMV();
    }
}
