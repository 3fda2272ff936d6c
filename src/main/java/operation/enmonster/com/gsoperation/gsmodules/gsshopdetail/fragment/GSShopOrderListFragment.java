/*
 * Shows one shop's orders for one day and one device type as a paged list with pinned date
 * headers, and lets the user act on single orders. getInstance stores shopId and deviceType,
 * onCreateView restores them if needed, and initView wires the views, the adapter and the
 * listeners but does not load anything. A load starts from getListData, from a device-type change,
 * from a picked date or from scrolling. getOrderList posts the request and hands the parsed page
 * to parserData, which either replaces the adapter's list or appends to it. pageIndex, maxOrderId,
 * hasMore, isLoadingMore, dateStr and deviceType are the paging and filter state shared by these
 * paths.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.DeviceTypeSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.OperatingOrderDetailDialog;
import operation.enmonster.com.gsoperation.gscommon.widget.OperatingOrderDialog;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.activity.GSCancleOrderActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.adapter.GSStoreOrderListAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.adapter.LinearRecyclerAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSOperatingInfo;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSOrderInfoEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSOrderListParser;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GsOperatingInfoParser;
import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GsOrderBtnMapModel;
import operation.enmonster.com.gsoperation.gsmodules.pinnedheader.PinnedHeaderItemDecoration;
import operation.enmonster.com.gsoperation.gsmodules.pinnedheader.PinnedHeaderRecyclerView;

/**
 * 最近预定列表
 */
public class GSShopOrderListFragment extends BaseFragment {

    /**
     * Works with PinnedHeaderItemDecoration, added in initView, so the title items carrying a date
     * stay pinned at the top while scrolling.
     */
    private PinnedHeaderRecyclerView recyclerView;//显示预订的列表
    private GSStoreOrderListAdapter storeOrderListAdapter;
    private RelativeLayout rl_noData;
    /**
     * A value of 1 means a first-page load: a progress dialog is shown, maxOrderId is not sent and
     * the adapter list is replaced. parserData raises it by one only when the server reports a
     * next page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Paging cursor: the orderId of the last entry of the most recent page, stored as a string. It
     * is sent only when pageIndex is not 1, and headerRefresh resets it to "".
     */
    private String maxOrderId;
    public DeviceTypeSelectLay deviceSelectLay;//选择底部设备类型
    private RelativeLayout rl_date;
    /**
     * A "yyyy-MM-dd" string. It is set to today in initView and headerRefresh, and to the picked
     * day in the date dialog. It is sent as selectDate.
     */
    private String dateStr;//选择日期
    private TextView tv_useTime;
    private LinearLayout ll_deviceList;
    private String shopId;
    /**
     * Holds a number as a string, because initView passes it to Integer.parseInt and the request
     * sends it as text.
     */
    private String deviceType;
    private GSOrderListParser orderListParser;
    /**
     * Set when a scroll-triggered load starts, and cleared in both onResponse and onError, so at
     * most one load-more request is pending.
     */
    private boolean isLoadingMore;//判断是否正在加载数据
    /**
     * Copied from the parser's isHasNext on each successful page. The scroll listener loads more
     * only while it is true.
     */
    private boolean hasMore;//判断是否有更多的数据
    /**
     * Sent as "code" only when non-empty; set through getListData.
     */
    private String shopDetailBD;
    /**
     * Replaced by each response's page, so it holds only the latest page. The adapter keeps the
     * accumulated rows.
     */
    private List<GSOrderInfoEntity> deviceInfoEntityList = new ArrayList<>();
    private OptionsPickerView pickerView;
    /**
     * The same pattern that onDateSet builds by hand, so picked and default dates are sent in one
     * form.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    private LinearRecyclerAdapter linearRecyclerAdapter;

    /**
     * shopId and deviceType are set on the fields and kept in the arguments. An empty deviceType is
     * replaced by "3" when the view is built.
     */
    public static GSShopOrderListFragment getInstance(String shopId, String deviceType) {
        GSShopOrderListFragment fragment = new GSShopOrderListFragment();
        fragment.shopId = shopId;
        fragment.deviceType = deviceType;
        // The arguments let onCreateView restore both values when the system recreates the
        // fragment through its empty constructor and the fields start out null.
        Bundle args = new Bundle();
        args.putString("shopId", shopId);
        args.putString("deviceType", deviceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_shop_order_list, null);
        Bundle args = getArguments();
        if (args != null) {
            // Fields set by getInstance win. The arguments are used only for a field that is still
            // null.
            if (shopId == null) {
                shopId = args.getString("shopId");
            }
            if (deviceType == null) {
                deviceType = args.getString("deviceType");
            }
        }
        // initView calls findViewById on view, so the inflate above must come first.
        initView();
        return view;
    }

    private void initView() {

        recyclerView = (PinnedHeaderRecyclerView) view.findViewById(R.id.recyclerView);
        rl_noData = (RelativeLayout) view.findViewById(R.id.rl_noData);
        deviceSelectLay = (DeviceTypeSelectLay) view.findViewById(R.id.deviceSelectLay);
        ll_deviceList = (LinearLayout) view.findViewById(R.id.ll_orderlist);
        tv_useTime = (TextView) view.findViewById(R.id.tv_useTime);
        rl_date = (RelativeLayout) view.findViewById(R.id.rl_date);

        // Must run before setSelectType parses deviceType, since Integer.parseInt would throw on
        // an empty string.
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = String.valueOf(3);
        }
        Date date = new Date();
        dateStr = format.format(date);//初始化为当天的日期
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Loads the next page only while the last response reported more data and no
                // load-more request is in flight.
                if (hasMore && !isLoadingMore) {
                    isLoadingMore = true;
                    getOrderList(deviceType, dateStr);
                }
            }
        });

        //设备类型的选择
        deviceSelectLay.setSelectType(Integer.parseInt(deviceType));
        deviceSelectLay.setOnSelectTypeListener(new DeviceTypeSelectLay.IOnSelectTypeListener() {
            @Override
            public void onSelectType(int selectType) {
                deviceType = String.valueOf(selectType);
                // Type 5 hides the use-time header and every other type shows it. The adapter is
                // told the type so its rows match.
                if (selectType == 5) {
                    tv_useTime.setVisibility(View.GONE);
                } else {
                    tv_useTime.setVisibility(View.VISIBLE);
                }
                //刷新订单列表的单位
                linearRecyclerAdapter.updateUseTimeItem(selectType);
                // Reloads from page 1 with a cleared cursor and today's date, so any picked date
                // is dropped.
                headerRefresh();
            }
        });

        // A fresh list for the adapter. refreshData later clears the adapter's own list through
        // getList(), not this field.
        deviceInfoEntityList = new ArrayList<>();
        linearRecyclerAdapter = new LinearRecyclerAdapter(getActivity(), deviceInfoEntityList);
        // Starts with no "more data" state and the footer enabled. parserData updates both after
        // each page.
        linearRecyclerAdapter.setHasMoreDataAndFooter(false, true);
        recyclerView.setAdapter(linearRecyclerAdapter);
        recyclerView.addItemDecoration(new PinnedHeaderItemDecoration());

        linearRecyclerAdapter.setOperatingOrder(new LinearRecyclerAdapter.clickOrderStatusListener() {
            @Override
            public void opratingOrder(GSOrderInfoEntity gsOrderInfoEntity) {
                // The status request is sent only for entries whose showFlag is 1. isStop is sent
                // as "1" or "0", and income as amountPaid.
                if (gsOrderInfoEntity != null && gsOrderInfoEntity.getShowFlag() == 1) {
                    //showFlag 为 1 时才请求 getOrderStatus
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", gsOrderInfoEntity.getOrderId());
                    params.put("status", gsOrderInfoEntity.getStatus());
                    params.put("stop", gsOrderInfoEntity.isStop() ? "1" : "0");
                    params.put("amountPaid", gsOrderInfoEntity.getIncome());
                    getOrderStatus(params);
                }
            }
        });


        linearRecyclerAdapter.setOnItemClickListener(new IOnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                //当前点击的订单 弹出操作对话框
                GSOrderInfoEntity gsOrderInfoEntity = (GSOrderInfoEntity) object;
                if (gsOrderInfoEntity != null) {
                    // The numeric orderId becomes a string by concatenation with "" for the dialog
                    // and the launched activity.
                    String orderId = "" + gsOrderInfoEntity.getOrderId();
                    String income = gsOrderInfoEntity.getIncome();
                    GsOrderBtnMapModel btnModel = gsOrderInfoEntity.getBtnMaps();
                    // The action dialog opens only when btnModel.isNull() returns false.
                    if (!btnModel.isNull()) {
                        showOperatingDialog(orderId, income, btnModel);
                    }
                }
            }
        });

        dialog = CommonFunction.ShowProgressDialog(activity);
        setListener();
    }

    /**
     * 操作对话框
     *
     * @param orderId
     * @param income
     */
    private void showOperatingDialog(final String orderId, final String income, GsOrderBtnMapModel btnModel) {
        // Each action button launches GSCancleOrderActivity with the same order, shop and income.
        // Only the last argument differs: 1 from refundClick, 0 from cancleOrderClick and 2 from
        // stopTimeClick. The dialog itself is dismissed only by onCloseClick.
        final OperatingOrderDialog operatingOrderDialog = new OperatingOrderDialog(getActivity(), btnModel);
        operatingOrderDialog.setOnItemClickListener(new OperatingOrderDialog.onItemClickListener() {
            @Override
            public void onCloseClick() {
                operatingOrderDialog.dismiss();
            }

            @Override
            public void refundClick() {
                GSCancleOrderActivity.lanuchAct(getActivity(), orderId, shopId, income, 1);
            }

            @Override
            public void cancleOrderClick() {
                GSCancleOrderActivity.lanuchAct(getActivity(), orderId, shopId, income, 0);
            }

            @Override
            public void stopTimeClick() {
                GSCancleOrderActivity.lanuchAct(getActivity(), orderId, shopId, income, 2);
            }


        });

        operatingOrderDialog.show();
    }

    /**
     * 显示用户订单详情
     *
     * @param gsOperatingInfos
     */
    private void showOrderDetailDialog(List<GSOperatingInfo> gsOperatingInfos) {
        // This local dialog hides the inherited progress field of the same name within the method.
        final OperatingOrderDetailDialog dialog = new OperatingOrderDetailDialog(getActivity(), gsOperatingInfos);

        dialog.setOnItemClickListener(new OperatingOrderDetailDialog.onItemClickListener() {
            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 展示日期对话框
     */
    private void initDateDialog() {
        //日期可以选择近一周的时间
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, matching what DatePickerDialog expects, so the picker
        // opens on today.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month is shifted back to 1-based and both parts are zero-padded. For
                // example, month 2 and dayOfMonth 5 become "year-03-05".
                dateStr = year + "-" + CommonUtil.zeroDate(month + 1) + "-" + CommonUtil.zeroDate(dayOfMonth);
                Log.i("fxg", "dateStr:" + dateStr);
                // Resets to the first page but keeps maxOrderId. That is harmless because
                // getOrderList sends the cursor only when pageIndex is not 1.
                pageIndex = 1;
                getOrderList(deviceType, dateStr);
            }
        }, year, month, day);

        // The minimum is six days before today, so together with today the picker offers seven
        // days.
        calendar.add(Calendar.DAY_OF_MONTH, -6);//选择一周内的日期
        Date date = calendar.getTime();
        calendar.setTime(date);
        String dateStr = format.format(date);
        long time = 0;
        try {
            // The earlier day is formatted to "yyyy-MM-dd" and converted back with the same
            // pattern. If this throws, time stays 0 and setMinDate receives 0.
            time = CommonUtil.stringToLong(dateStr, "yyyy-MM-dd");
        } catch (Exception e) {
        }
        //设置日期的范围值
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setMinDate(time);
        // The maximum is the current moment, so no future day can be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }


    /**
     * 设置选择日期
     */
    private void setListener() {
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDateDialog();
            }
        });
    }

    public void getListData(String BDCode) {
        // An empty code is ignored and nothing is requested.
        if (!TextUtils.isEmpty(BDCode)) {
            shopDetailBD = BDCode;
            headerRefresh();
        }
    }

    /**
     * 重新刷新数据
     */
    private void headerRefresh() {
        pageIndex = 1;
        // Clears the cursor so the page-1 request carries no maxOrderId.
        maxOrderId = "";//刷新数据的id
        Date date = new Date();
        dateStr = format.format(date);//刷新时间
        getOrderList(deviceType, dateStr);
    }

    /**
     * 刷新订单数据
     */
    private void refreshData(boolean isOneLine) {
        // Clearing before appending makes this a full replacement. The isOneLine value is passed
        // straight to appendToList.
        linearRecyclerAdapter.getList().clear();
        linearRecyclerAdapter.appendToList(deviceInfoEntityList, isOneLine);
        linearRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * post 请求订单列表
     */
    private void getOrderList(String deviceType, String date) {
        Map<String, Object> paramsMap = new HashMap<>();
        // code and codeType "1" are sent together with shopId. An empty deviceType falls back to
        // "3" here as well.
        if (!TextUtils.isEmpty(shopDetailBD)) {
            paramsMap.put("code", shopDetailBD);
        }
        paramsMap.put("codeType", "1");
        paramsMap.put("shopId", shopId);
        paramsMap.put("deviceType", TextUtils.isEmpty(deviceType) ? String.valueOf(3) : deviceType);
        // Later pages send the last seen orderId so the server continues after it. Page 1 never
        // sends it, even if a stale value remains.
        if (!TextUtils.isEmpty(maxOrderId) && pageIndex != 1) {
            paramsMap.put("maxOrderId", maxOrderId);
        }
        // An empty date falls back to today's date in the same format.
        if (TextUtils.isEmpty(date)) {
            paramsMap.put("selectDate", format.format(new Date()));//默认拿到当前时间的数据
        } else {
            paramsMap.put("selectDate", date);
        }
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(),
                paramsMap, "/mnt/v2/myshop/orderlist", new GenericsCallback<GSOrderListParser>(new JsonGenericsSerializator()) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The blocking progress dialog appears only for first-page loads and only
                        // while the host activity is alive. Load-more requests run without it.
                        if (pageIndex == 1 && dialog != null && !dialog.isShowing() && (activity != null && !activity.isFinishing())) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onResponse(GSOrderListParser response, int id) {
                        if (getResultSuccess()) {
                            orderListParser = response;
                            // The field dateStr is passed so an empty day can still show a header
                            // with that date.
                            parserData(dateStr);
                        } else {
                            // A failed later page turns off the "more data" state in the adapter's
                            // footer.
                            if (pageIndex > 1) {
                                linearRecyclerAdapter.setHasMoreDataAndFooter(false, false);
                            }
                            // Message order: the server's message, else the generic server-error
                            // string. The string resource is read only while the fragment is
                            // attached. Otherwise no dialog is shown.
                            String errorStr = "";
                            if (!TextUtils.isEmpty(getResponseMsg())) {
                                errorStr = getResponseMsg();
                            } else if (isAdded()) {
                                errorStr = getString(R.string.txt_serverError);
                            }
                            if (!TextUtils.isEmpty(errorStr)) {
                                showContentMsg(errorStr, false);
                            }
                        }
                        // Cleared on success and failure alike, so scrolling can trigger another
                        // load.
                        isLoadingMore = false;
                        dismissDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoadingMore = false;
                        if (!TextUtils.isEmpty(getResponseMsg())) {
                            showContentMsg(getResponseMsg(), false);
                        }
                        dismissDialog();
                    }
                });
    }

    /**
     * 解析数据
     */
    private void parserData(String date) {
        // Nothing happens when there is no parsed response or no inflated view.
        if (orderListParser != null && view != null) {
            try {
                deviceInfoEntityList = orderListParser.getOrderList();
                hasMore = orderListParser.isHasNext();
                ll_deviceList.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                rl_noData.setVisibility(View.GONE);
                // The footer state is set from hasNext before the rows change, on every page.
                linearRecyclerAdapter.setHasMoreDataAndFooter(hasMore, true);
                // Page 1 replaces the adapter rows. Any later page appends.
                if (pageIndex == 1) {
                    if (deviceInfoEntityList != null && deviceInfoEntityList.size() > 0) {
                        recyclerView.scrollToPosition(0);//滚动列表
                        // With a non-empty first page, the cursor becomes the last entry's orderId
                        // and the list scrolls back to the top.
                        maxOrderId = "" + deviceInfoEntityList.get(deviceInfoEntityList.size() - 1).getOrderId();
                        refreshData(false);
                    } else {
                        // For an empty first page, the list stays visible together with the
                        // no-data view, and a single title item carrying the requested date is
                        // shown as a one-line list.
                        ll_deviceList.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        rl_noData.setVisibility(View.VISIBLE);
                        // If the server returned no list at all, nothing is added and the adapter
                        // keeps its previous rows.
                        if (deviceInfoEntityList != null) {
                            GSOrderInfoEntity gsOrderInfoEntity = new GSOrderInfoEntity();
                            gsOrderInfoEntity.setTitle(true);
                            gsOrderInfoEntity.setOrderDate(date);
                            deviceInfoEntityList.add(gsOrderInfoEntity);
                            refreshData(true);
                        }

                    }
                } else {
                    // An empty later page changes neither the cursor nor the rows.
                    if (orderListParser.getOrderList() != null && orderListParser.getOrderList().size() > 0) {
                        maxOrderId = "" + deviceInfoEntityList.get(deviceInfoEntityList.size() - 1).getOrderId();//加载
                        linearRecyclerAdapter.appendToList(deviceInfoEntityList, false);
                        linearRecyclerAdapter.notifyDataSetChanged();
                    }
                }
                // Example: page 1 with hasNext true moves pageIndex to 2, so the next scroll load
                // sends maxOrderId. With hasNext false it stays put, and the scroll listener stops
                // loading.
                if (hasMore) {
                    pageIndex++;
                }

            } catch (Exception e) {
                // Any exception while applying the page is only logged. The loading flag and the
                // dialog are handled afterwards in onResponse.
                Log.i("init", e.toString());
            }
        }
    }

    private void dismissDialog() {
        // Dismisses only a dialog that is showing, and only while the activity is not finishing.
        if (dialog != null && dialog.isShowing() && (activity != null && !activity.isFinishing())) {
            dialog.dismiss();
        }
    }

    /**
     * When isFinish is true, the activity closes once the user confirms. Every call in this class
     * passes false.
     */
    private void showContentMsg(String msg, final boolean isFinish) {
        if ((activity != null && !activity.isFinishing())) {
            CommonDialog dialog = new CommonDialog(activity, R.style.dialog, false, msg, "确定", false, false,
                    new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (isFinish && confirm) {
                                activity.finish();
                            }
                        }
                    });
            dialog.show();
        }
    }

    /**
     * 查看订单状态，并显示订单详情
     */

    private void getOrderStatus(Map<String, Object> value) {
        // Sent through the login-code request variant. The progress dialog is shown whatever page
        // the list is on.
        OkHttpUtils.requestPostJsonWithLoginCode(getActivity(), value, "/mnt/v2/myshop/orderstatus/get", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (dialog != null && !dialog.isShowing() && (activity != null && !activity.isFinishing())) {
                    dialog.show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                ToastUtils.showMsg(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                dismissDialog();
                if (getResultSuccess()) {
                    // The raw response string is parsed with Gson into GsOperatingInfoParser, and
                    // its model list fills the detail dialog.
                    GsOperatingInfoParser gsOperatingInfoParser = new Gson().fromJson(response, GsOperatingInfoParser.class);
                    List<GSOperatingInfo> operatingInfos = gsOperatingInfoParser.getModel();
                    showOrderDetailDialog(operatingInfos);
                } else {
                    // On failure, the server's message is shown as a toast.
                    ToastUtils.showMsg(getResponseMsg());
                }
            }
        });
    }


    /**
     * 按订单日期分组，每组前插入一条标题项
     */
    private List<GSOrderInfoEntity> getOrderInfoList(List<GSOrderInfoEntity> originOrderList) {
        // Walks the list in order and compares each entry's date only with the last item added. A
        // new date, or the very first entry, gets a title item first. Example: dates A, A, B
        // become title A, A, A, title B, B.
        List<GSOrderInfoEntity> orderList = new ArrayList<>();
        for (GSOrderInfoEntity infoEntity : originOrderList) {
            boolean state = false;
            if (orderList.size() > 0) {
                if (infoEntity.getOrderDate().equals(orderList.get(orderList.size() - 1).getOrderDate())) {
                    orderList.add(infoEntity);
                    state = true;
                }
            }
            if (!state) {
                GSOrderInfoEntity titleEntity = new GSOrderInfoEntity();
                titleEntity.setTitle(true);
                titleEntity.setOrderDate(infoEntity.getOrderDate());
                orderList.add(titleEntity);
                orderList.add(infoEntity);
            }
        }
        return orderList;
    }


    /**
     * 去除重复的订单数据
     *
     * @param originOrderList
     * @return
     */
    private List<GSOrderInfoEntity> repeatOrderList(List<GSOrderInfoEntity> originOrderList) {
        // Entries with orderId 0 are always kept. Others are compared with the previous entry of
        // the original list, so only adjacent repeats are removed. Example: ids 0, 7, 7, 8 become
        // 0, 7, 8.
        List<GSOrderInfoEntity> orderList = new ArrayList<>();
        for (int i = 0; i < originOrderList.size(); i++) {
            GSOrderInfoEntity gsOrderInfoEntity = originOrderList.get(i);
            GSOrderInfoEntity orderInfoEntity = null;
            if (i > 0) {
                orderInfoEntity = originOrderList.get(i - 1);
            }
            if (gsOrderInfoEntity.getOrderId() == 0) {
                orderList.add(gsOrderInfoEntity);
            } else {
                if (orderInfoEntity != null) {
                    //上一条不为空时 索引不与上一项重复
                    if (orderInfoEntity.getOrderId() != gsOrderInfoEntity.getOrderId()) {
                        orderList.add(gsOrderInfoEntity);
                    }
                }
            }
        }
        return orderList;
    }


}
