/*
 * Shows a shop's devices as a paged list filtered by device type, loaded by POST from
 * "/mnt/v2/myshop/device/list". The shop id and optional type come from the factories or from the
 * arguments. initView wires the type selector, the scroll-driven paging and each row's settings
 * button. Nothing is fetched until getListData receives a non-empty code; headerRefresh restarts
 * at page 1, and parserData moves pageIndex forward while the server reports more. The settings
 * button first asks "/mnt/v2/myshop/authority" whether the action is allowed, and only then opens
 * the device screen with the row's mac; both requests share one progress dialog.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.BaseFragment;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.common.CommonFunction;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecyclerViewItemClickListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.DeviceTypeSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsqrcode.activity.GSDeviceoffLinechangActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.adapter.GSStoreDeviceListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSDeviceInfoEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSDeviceListParser;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSShopAuthority;

public class GSDeviceListFragment extends BaseFragment {


    /**
     * Copied from the parser's isHasNext in parserData; onLoadMore only asks for the next page
     * while this is true.
     */
    private boolean hasMore;
    private RecyclerView recyclerView;
    /**
     * Keeps page requests from overlapping: it is set before a scroll-triggered request and
     * cleared in both onResponse and onError, so a failed request does not block later paging.
     */
    private boolean isLoadingMore;
    /**
     * 1-based: page 1 replaces the adapter's rows and any higher page appends to them.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private RelativeLayout rl_noData;
    /**
     * Holds only the most recently parsed page, not every row shown.
     */
    private List<GSDeviceInfoEntity> deviceInfoEntityList;
    private GSDeviceListParser deviceListParser;
    private GSStoreDeviceListAdapter gsStoreDeviceListAdapter;
    public DeviceTypeSelectLay deviceSelectLay;
    private String shopId;
    /**
     * Must be a decimal integer string, because initView passes it to Integer.parseInt and
     * Integer.valueOf.
     */
    private String deviceType;
    /**
     * Sent as the request's "code"; it is only ever set by getListData.
     */
    private String shopDetailBD;

    /**
     * The shop id is kept in a field and in the arguments. deviceType stays null here and initView
     * sets it to the default.
     */
    public static GSDeviceListFragment getInstance(String shopId) {
        GSDeviceListFragment gsDeviceListFragment = new GSDeviceListFragment();
        gsDeviceListFragment.shopId = shopId;
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        gsDeviceListFragment.setArguments(args);
        return gsDeviceListFragment;
    }

    /**
     * Also stores deviceType, so the selector and adapter start on that type instead of the
     * default.
     */
    public static GSDeviceListFragment getInstance(String shopId, String deviceType) {
        GSDeviceListFragment gsDeviceListFragment = new GSDeviceListFragment();
        gsDeviceListFragment.shopId = shopId;
        gsDeviceListFragment.deviceType = deviceType;
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        args.putString("deviceType", deviceType);
        gsDeviceListFragment.setArguments(args);
        return gsDeviceListFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A field already set by a factory wins; the arguments only fill a field that is still
            // null, as on an instance the framework recreates from its arguments.
            if (shopId == null) {
                shopId = args.getString("shopId");
            }
            if (deviceType == null) {
                deviceType = args.getString("deviceType");
            }
        }
        view = inflater.inflate(R.layout.fragment_devic_list, null);
        initView();
        return view;
    }

    private void initView() {
        deviceSelectLay = (DeviceTypeSelectLay) view.findViewById(R.id.deviceSelectLay);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rl_noData = (RelativeLayout) view.findViewById(R.id.rl_noData);

        // A null or empty type falls back to "3", so the parse calls below always get a number.
        if (CheckUtil.isEmpty(deviceType)) {
            deviceType = String.valueOf(3);
        }
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        // For example, page 1 comes back with hasNext true, so pageIndex is now 2; scrolling to
        // the end requests page 2, and further scrolls are ignored until that response or error
        // clears isLoadingMore.
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                /*有更多并未在请求网络  才进行分页请求*/
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    getDeviceList(deviceType);
                }
            }

        });


        deviceSelectLay.setSelectType(Integer.parseInt(deviceType));
        deviceSelectLay.setOnSelectTypeListener(new DeviceTypeSelectLay.IOnSelectTypeListener() {
            @Override
            public void onSelectType(int selectType) {
                // The adapter is switched to the new type and the empty view is shown before
                // headerRefresh reloads page 1 for that type. The list appears again only when
                // parserData gets a response.
                deviceType = String.valueOf(selectType);
                Log.i("fxg", "deviceType:" + deviceType);
                /*刷新列表 恢复空页面*/
                gsStoreDeviceListAdapter.refreshDeviceType(selectType);
                rl_noData.setVisibility(View.VISIBLE);
                headerRefresh();
            }
        });


        // Built after the selector listener is attached, but the listener only reads this field
        // when a type is picked, by which point it is set.
        gsStoreDeviceListAdapter = new GSStoreDeviceListAdapter(activity, Integer.valueOf(deviceType));
        recyclerView.setAdapter(gsStoreDeviceListAdapter);

        // No footer until the first page is parsed and hasMore is known.
        gsStoreDeviceListAdapter.setHasMoreDataAndFooter(false, false);

        gsStoreDeviceListAdapter.setClickSetButtonListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                setPageMV("10256", "detail_set");

                // The row object is cast to GSDeviceInfoEntity and null rows are ignored. The
                // authority check uses this fragment's shopId together with the row's mac.
                GSDeviceInfoEntity gsOrderEntity = (GSDeviceInfoEntity) object;
                if (gsOrderEntity != null) {
                    String mac = gsOrderEntity.getMac();
                    getShopAuthority(shopId, mac);
                }
            }
        });
        // Created once and reused by both the list request and the authority request.
        dialog = CommonFunction.ShowProgressDialog(activity);
    }

    /**
     * The only way the list starts loading: an empty code is ignored and leaves the list
     * untouched, while every non-empty code restarts from page 1.
     */
    public void getListData(String BDCode) {
        if (!CheckUtil.isEmpty(BDCode)) {

            /*取值*/
            shopDetailBD = BDCode;
            headerRefresh();
        }
    }

    /**
     * 刷新
     */
    private void headerRefresh() {
        // With pageIndex back at 1, parserData treats the response as a fresh list: it scrolls to
        // the top and replaces the rows instead of appending.
        pageIndex = 1;
        getDeviceList(deviceType);
    }


    private void refreshData() {
        // Used only for page 1: the adapter's rows are dropped and replaced by the page just
        // parsed.
        gsStoreDeviceListAdapter.getList().clear();
        gsStoreDeviceListAdapter.appendToList(deviceInfoEntityList);
        gsStoreDeviceListAdapter.notifyDataSetChanged();
    }


    /*查询设备列表*/
    private void getDeviceList(String deviceType) {
        // Every value is sent as a string. "code" is left out when no code has been set, and
        // codeType is always "1". The deviceType parameter hides the field, and every caller
        // passes the field.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex", "" + pageIndex);
        paramsMap.put("pageSize", "" + pageSize);
        if (!CheckUtil.isEmpty(shopDetailBD)) {
            paramsMap.put("code", shopDetailBD);
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("shopId", shopId);
        paramsMap.put("deviceType",deviceType);
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap,
                "/mnt/v2/myshop/device/list",
                new GenericsCallback<String>(new JsonGenericsSerializator()) {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The blocking spinner appears only for page 1, so later pages load behind
                        // the footer instead.
                        if (pageIndex == 1) {
                            if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
                                dialog.show();
                            }
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!CheckUtil.isEmpty(response)) {
                            deviceListParser = new Gson().fromJson(response, GSDeviceListParser.class);

                            parserData();

                        } else {
                            // An empty body on a later page removes the footer. The server message
                            // is preferred for the error text; the generic string needs getString,
                            // so it is only used while the fragment is attached.
                            if (pageIndex > 1) {
                                gsStoreDeviceListAdapter.setHasMoreDataAndFooter(false, false);
                            }
                            String errorStr = "";
                            if (!CheckUtil.isEmpty(getResponseMsg())) {
                                errorStr = getResponseMsg();
                            } else if (isAdded()) {
                                errorStr = getString(R.string.txt_serverError);
                            }
                            if (!CheckUtil.isEmpty(errorStr)) {
                                showContentMsg(errorStr, false);
                            }

                        }
                        // Runs after both branches, so the dialog and the paging flag are reset
                        // whether or not the body parsed.
                        dismissDialog();
                        isLoadingMore = false;
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error shows a dialog only when the callback holds a response
                        // message; otherwise it fails silently.
                        if (!CheckUtil.isEmpty(getResponseMsg())) {
                            showContentMsg(getResponseMsg(), false);
                        }
                        isLoadingMore = false;
                        dismissDialog();
                    }
                });
    }


    /**
     * Dismisses only while the host activity is not finishing.
     */
    private void dismissDialog() {
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void parserData() {
        // Nothing is updated when parsing produced no object or the view is gone.
        if (deviceListParser != null && view != null) {

            deviceInfoEntityList = deviceListParser.getModel();
            hasMore = deviceListParser.isHasNext();

            // Any parsed response first shows the list; an empty page 1 then switches back to the
            // empty view.
            recyclerView.setVisibility(View.VISIBLE);
            rl_noData.setVisibility(View.GONE);
            gsStoreDeviceListAdapter.setHasMoreDataAndFooter(hasMore, true);
            // Example: page 1 with 20 rows and hasNext true replaces the list, scrolls to the top
            // and advances pageIndex to 2. Page 2 with 5 rows and hasNext false appends them,
            // giving 25 rows, and leaves pageIndex at 2.
            if (pageIndex == 1) {
                if (deviceInfoEntityList != null && deviceInfoEntityList.size() > 0) {
                    recyclerView.scrollToPosition(0);
                    refreshData();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    rl_noData.setVisibility(View.VISIBLE);
                }
            } else {
                if (deviceListParser.getModel() != null && deviceListParser.getModel().size() > 0) {
                    gsStoreDeviceListAdapter.appendToList(deviceListParser.getModel());
                    gsStoreDeviceListAdapter.notifyDataSetChanged();
                }
            }
            // pageIndex stays on the last page once the server says there is no next one, so it
            // never runs past the end.
            if (hasMore)
                pageIndex++;
        }
    }

    /**
     * 查询是否 有权限
     */

    private void getShopAuthority(String shopId, final String mac) {
        Map<String, Object> paramsMap = new HashMap<>();
        if (CommonUtil.checkIsLogined()) {
            // The logged-in user's job number is sent as "code"; when nobody is logged in, "code"
            // is left out.
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
        }
        paramsMap.put("shopId", shopId);
        paramsMap.put("codeType", "1");
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap,
                "/mnt/v2/myshop/authority",
                new GenericsCallback<GSShopAuthority>(new JsonGenericsSerializator()) {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (dialog != null && !dialog.isShowing() && activity != null && !activity.isFinishing()) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onResponse(GSShopAuthority response, int id) {
                        // Dismissed directly here, without the finishing-activity check that
                        // dismissDialog makes.
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // A successful result with authority opens the device screen for this mac.
                        // Success without authority toasts the server message or a fixed fallback
                        // text. A failed result toasts only when a message exists.
                        if (getResultSuccess()) {
                            if (response != null && response.isAuthority()) {
                                Log.i("fxg", "isAuthority:" + response.isAuthority());
                                GSDeviceoffLinechangActivity.lanuchActivity(activity, mac);
                            } else {
                                if (getResponseMsg() != null) {
                                    NoAuthority(getResponseMsg());
                                } else {
                                    NoAuthority("您没有操作权限");
                                }
                            }
                        } else {
                            if (getResponseMsg() != null) {
                                NoAuthority(getResponseMsg());
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // getString needs an attached fragment, so an error that arrives after
                        // detaching shows nothing.
                        if (isAdded()) {
                            String ResponseMsg = getString(R.string.txt_serverError);
                            NoAuthority(ResponseMsg);
                        }
                    }
                });
    }


    /**
     * 提示无权限
     */

    public void NoAuthority(String responseMsg) {
        ToastUtils.showMsg(activity, responseMsg);
    }


    /**
     * One-button dialog; it finishes the activity only when isFinish is true and the button
     * confirms. Both callers in this class pass false, so it only closes the dialog.
     */
    private void showContentMsg(String msg, final boolean isFinish) {

        CommonDialog dialog = new CommonDialog(activity, R.style.dialog, false, msg,
                "确定", false, false, new CommonDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirmOrCancel) {
                if (isFinish && confirmOrCancel) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }


}
