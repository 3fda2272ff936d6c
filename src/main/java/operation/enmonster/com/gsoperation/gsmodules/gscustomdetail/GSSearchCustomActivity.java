/*
 * Shows a paged customer list that can be narrowed by a search keyword and a single status tag
 * chosen from a drop-down popup. Opening the screen first loads the status tags through
 * getTabStatus; only when they arrive does requestPostCustomList post the first page, and later
 * pages are added as the list scrolls. Pull-to-refresh, the keyboard search action, a tag pick and
 * onResume all go back through requestPostCustomList, which builds the request from the shared
 * fields searchKey, iTypeItem and isLoadingMore. The flag isLoading, switched by dataLoadingDialog
 * and loadingDialogFinish, blocks a new request while another one is showing the loading view.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.inteface.IOnRecycleViewScrollListener;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.DensityUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.ListTopCustomSelectLay;
import operation.enmonster.com.gsoperation.gscommon.widget.LoadingView;
import operation.enmonster.com.gsoperation.gscommon.widget.MyPopupWindow;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.activity.GsAddClientActivity;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.adapter.CustomTagAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.adapter.SearchListCustomAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSCustomBean;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSMerchantMBean;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSMerchantMParser;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.GSCustomParser;

/**
 * 客户列表页面
 */

public class GSSearchCustomActivity extends AppBaseActivity {

    /**
     * Fields 控件
     */
    private ActionBar action_bar;
    public CustomSwipeToRefresh swipe_container;
    private TextInputEditText tv_search;
    private LinearLayout ll_search_clean = null;
    private ListTopCustomSelectLay listTopSelect;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private LinearLayout ll_no_data = null;
    private RelativeLayout ll_data = null;
    private LoadingView loadingView;
    /**
     * Fields 客户 列表adapt
     */
    private SearchListCustomAdapter customAdapter;
    /**
     * Fields Parser
     */
    private GSCustomParser customParser = null;
    /**
     * Fields 客户状态 tag 集合
     */
    private List<CSMerchantMBean> tagEntities = new ArrayList<>();
    /**
     * Fields 是否正在加载更多
     */
    private boolean isLoadingMore = false;
    /**
     * Fields 正在加载
     */
    private boolean isLoading = false;
    //是否正在搜索的标志
    private boolean isSearchInput = false;
    /**
     * The keyword actually sent to the server; it changes only on the keyboard search action, on a
     * tag pick, or through setSearchKey, not on every keystroke.
     */
    private String searchKey = "";
    /**
     * The keyword in use before the latest search action, kept so that submitting the same text
     * again sends no request.
     */
    private String searchKeyback = "";
    /**
     * These three are created anew each time filterTagShow opens the popup; tagAdapter stays null
     * until the popup has been opened once, which getTabStatus checks for.
     */
    private MyPopupWindow selectTagPopupWindow = null;
    private RecyclerView tagrecyclerView = null;
    private CustomTagAdapter tagAdapter = null;

    //task 选择完成标记
    private boolean bTagChoose = false;
    //tag 选择tab下标 初始类型为全部
    private int iTypeItem = -1;

    /**
     * Starts this screen with request code 2000; handling the result is up to the calling
     * activity.
     */
    public static void lanuchAct(Activity fromAct) {
        Intent intent = new Intent(fromAct, GSSearchCustomActivity.class);
        fromAct.startActivityForResult(intent, 2000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);
        // initView wires every listener and ends by starting the tag request, so the list fills in
        // without any further call.
        initView();
    }

    /**
     * Method 页面初始化
     */
    private void initView() {
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        //Search 控件
        tv_search = (TextInputEditText) findViewById(R.id.tv_search);
        ll_search_clean = (LinearLayout) findViewById(R.id.ll_search_clean);
        // Clears only the box text; searchKey keeps its old value, so the list is unchanged until
        // the next search action or tag pick.
        ll_search_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.findViewById(R.id.img_search_clean).getVisibility() == View.VISIBLE) {
                    tv_search.setText("");
                    v.findViewById(R.id.img_search_clean).setVisibility(View.GONE);
                }
            }
        });

        listTopSelect = (ListTopCustomSelectLay) findViewById(R.id.listTopTagSelect);
        //显示权限内的ActionBar Button 新增客户
        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //权限未判断 新增客户
                GsAddClientActivity.LaunchActivity(GSSearchCustomActivity.this,"");
            }
        });
        // Shown from the start; each successful list response then sets it again from the server's
        // ifShow field.
        action_bar.setShowAction(true);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ll_data = (RelativeLayout) findViewById(R.id.ll_data);
        //搜索按钮监听
        searchListener();
        /**
         * setTag Top 筛选标签
         */
        //筛选确定方法的处理
        listTopSelect.upDateTagName(getResources().getString(R.string.txt_custom_status));
        // Both listeners open the same status popup.
        listTopSelect.setOnReservingListener(new ListTopCustomSelectLay.onReservingListener() {
            @Override
            public void onReserving() {
                GSSearchCustomActivity.this.filterTagShow();
            }
        });
        listTopSelect.setOnReservingTaskListener(new ListTopCustomSelectLay.onReservingListener() {
            @Override
            public void onReserving() {
                GSSearchCustomActivity.this.filterTagShow();
            }
        });
        // header刷新处理
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden on a fixed 1000 ms delay, not when the request finishes.
                finishHeaderRefresh();
                isLoadingMore = false;
                // If the tags never loaded, the refresh retries them first, because the status
                // filter is read from that list.
                if (!CheckUtil.isEmpty(tagEntities)) {
                    requestPostCustomList(!isSearchInput);
                } else {
                    getTabStatus();
                }

            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // While a refresh runs the enabled state is left alone so the spinner is not cut
                // off; otherwise pull-to-refresh is allowed only when the scroll position of
                // showviewView equals the app bar offset.
                if (!swipe_container.isRefreshing())
                    swipe_container.setEnabled(findViewById(R.id.showviewView).getScrollY() == verticalOffset);
            }
        });
        /**
         * 搜索栏目模块的点击触控
         */
        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere in the search row focuses the box and brings up the keyboard.
                tv_search.requestFocus();
                setEditTextState();
            }
        });
        /**
         * 客户 主体列表部分 recyclerview 设置
         */
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        //点击进入客户详情
        customAdapter = new SearchListCustomAdapter(this, new SearchListCustomAdapter.CustomListListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                GSDetailCustomActivity.lanuchAct(GSSearchCustomActivity.this, "" + ((CSCustomBean) object).getMerchantId(), ((CSCustomBean) object).getMerchantNo());
            }
        });
        // Asks for the next page only when the last response reported more data and no load-more
        // is in flight; setting isLoadingMore first is what makes requestPostCustomList ask for
        // pageIndex + 1.
        recyclerView.addOnScrollListener(new IOnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                if (customParser.isHasNext() && !isLoadingMore) {
                    isLoadingMore = true;
                    requestPostCustomList(isSearchInput);
                }
            }
        });
        // Must exist before the first request, since requestPostCustomList reads its hasNext and
        // page index to choose the page number.
        customParser = new GSCustomParser();
        customAdapter.setHasMoreDataAndFooter(true, false);
        recyclerView.setAdapter(customAdapter);
        customAdapter.setHasFooter(false);
        isLoadingMore = false;
        // Tags are requested first; their success callback then requests the first customer page.
        getTabStatus();
    }

    /**
     * @param key 内容为空 不显示右侧关闭按钮
     * @Method changeEditCleanButton
     */
    private void changeEditCleanButton(String key) {
        // Empty or null text hides the clear icon; any other text shows it.
        if (CheckUtil.isEmpty(key)) {
            ll_search_clean.findViewById(R.id.img_search_clean).setVisibility(View.GONE);
        } else {
            ll_search_clean.findViewById(R.id.img_search_clean).setVisibility(View.VISIBLE);
        }
    }

    /**
     * @Method searchListener
     */
    private void searchListener() {
        //添加监听
        tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the clear button setting the text to empty, so the
                // icon follows the box contents.
                changeEditCleanButton(tv_search.getText().toString());
            }
        });

        tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Only the keyboard's search action sends a query; typing alone never does.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyback = searchKey;
                    searchKey = tv_search.getText().toString();
                    changeEditCleanButton(searchKey);
                    // For example, searching "abc" twice sends one request; the second time
                    // searchKeyback and searchKey are both "abc". A changed key resets
                    // isLoadingMore so the request starts again at page 1.
                    if (!searchKey.equals(searchKeyback)) {
                        isLoadingMore = false;
                        requestPostCustomList(isSearchInput);
                        //隐藏键盘
                        hideSoftInput(tv_search);
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * @Method filterTagShow 单选 标签的tag选择popUpWindow
     */
    private void filterTagShow() {
        // A new popup is built on every call, with a height of a third of the screen height.
        selectTagPopupWindow = new MyPopupWindow(this, R.layout.poup_custom_tag_select, false, (int) (DensityUtil.getScreenHeight(MyApplication.getContext()) * 0.33), false);
        selectTagPopupWindow.setPopUpDismisslistener(new MyPopupWindow.PopUpDismisslistener() {
            @Override
            public void dismissAndToDo() {
                // bTagChoose turns true after the first tag pick and is never set back to false
                // here, so from then on a dismiss always calls switchChoose(2).
                if (bTagChoose) {
                    listTopSelect.switchChoose(2);
                } else {
                    listTopSelect.switchChoose(0);
                }
            }
        });
        // The adapter is given the same tagEntities list, so the selection flags set on click are
        // the ones shown in the popup.
        tagrecyclerView = (RecyclerView) selectTagPopupWindow.findViewById(R.id.tagrecyclerView);
        tagAdapter = new CustomTagAdapter(this, new CustomTagAdapter.CustomListListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // Clicking a tag clears the selection flag on every tag and sets it on the clicked
                // one, so exactly one tag is marked.
                bTagChoose = true;
                //刷新top 选择显示内容
                listTopSelect.upDateTagName(tagEntities.get(position).getDictValue());
                listTopSelect.upDateTagColor(R.color.color_29c1c2);
                //逻辑处理 选择标签后 刷新标题
                //先get到所有 设置选择为false
                for (CSMerchantMBean temptag : tagEntities) {
                    temptag.setSelect(false);
                }
                listTopSelect.switchChoose(1);
                //刷新高亮选择两边tag标签 选择true
                tagEntities.get(position).setSelect(true);
                // Resetting isLoadingMore makes the request start from page 1 for the new filter.
                isLoadingMore = false;
                // Whatever is in the search box is applied together with the tag, even if it was
                // never submitted with the search action.
                searchKey = tv_search.getText().toString();
                // Both branches send a request; the else branch also records the new position,
                // which requestPostCustomList turns into the merchantStatus value.
                if (iTypeItem == position) {
                    requestPostCustomList(!isSearchInput);
                } else {
                    iTypeItem = position;
                    requestPostCustomList(isSearchInput ? false : true);
                }
                if (selectTagPopupWindow != null) {
                    selectTagPopupWindow.dismiss();
                }
            }
        });
        tagrecyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tagrecyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        // Fed from tagEntities, which getTabStatus fills; if the tags have not arrived the popup
        // opens empty.
        tagAdapter.appendToList(tagEntities);
        tagrecyclerView.setAdapter(tagAdapter);
        selectTagPopupWindow.showAsDropDown(listTopSelect, 0, 0, 0);
        listTopSelect.switchChoose(1);
    }

    /**
     * 结束正在加载view 动画
     *
     * @param isLoadingMore
     */
    private void finishLoading(boolean isLoadingMore) {
        if (!isLoadingMore) {
            loadingView.finished();
        }
    }

    /**
     * 刷新页面的处理
     */
    private void refreshData() {
        customAdapter.getList().clear();
        customAdapter.appendToList(CSCustomBean.getTestData("1"));
        customAdapter.notifyDataSetChanged();
    }

    /**
     * header 刷新
     */
    public void refreshUI() {
        if (swipe_container != null)
            swipe_container.setRefreshing(true);
    }

    /**
     * Finish Header Refresh
     */
    public void finishHeaderRefresh() {
        // Posted to the view's queue, so it also runs when called from onResume before any refresh
        // has started.
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * @Method 有数据时 隐藏空view
     */
    private void dissableNoDataView() {
        ll_no_data.setVisibility(View.GONE);
        ll_data.setVisibility(View.VISIBLE);
    }

    /**
     * @Method 无数据时 显示空view
     */
    private void showNoDataView() {
        // Also ends any load-more state and hides the loading view, so the empty state is final
        // until the next request.
        isLoadingMore = false;
        ll_no_data.setVisibility(View.VISIBLE);
        ll_data.setVisibility(View.GONE);
        loadingDialogFinish();
    }


    /**
     * @Method 数据加载中dialog
     */
    private void dataLoadingDialog() {
        // Setting isLoading here is what makes requestPostCustomList ignore calls until
        // loadingDialogFinish runs.
        isLoading = true;
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * @Method 隐藏加载dialog
     */
    private void loadingDialogFinish() {
        // Clears the isLoading guard; every request path must reach this or later requests are
        // skipped.
        isLoading = false;
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * @Method getTabStatus 请求客户的状态标签集合
     */
    private void getTabStatus() {
        // Sets isLoading so no list request can start while the tags are loading.
        dataLoadingDialog();
        CSMerchantMParser.requestTabList(this, 2, new CSMerchantMParser.MerchantStatusInterface() {
            @Override
            public void onSuccess(ArrayList<CSMerchantMBean> model) {
                // The list instance is reused when it already has items, so the adapter that holds
                // it sees the new contents.
                if (CheckUtil.isEmpty(tagEntities)) {
                    tagEntities = new ArrayList<>();
                } else {
                    tagEntities.clear();
                }
                tagEntities.addAll(model);
                if (!CheckUtil.isEmpty(tagEntities)) {
                    // The first tag is marked selected, but iTypeItem stays as it was, so until
                    // the user picks a tag the request still sends merchantStatus "-1".
                    tagEntities.get(0).setSelect(true);
                }
                // Only a popup opened earlier has an adapter to refresh; otherwise the next
                // filterTagShow reads the new tags.
                if (!CheckUtil.isEmpty(tagAdapter)) {
                    tagAdapter.clear();
                    tagAdapter.appendToList(tagEntities);
                    tagAdapter.notifyDataSetChanged();
                }
                // The loading flag has to be cleared before requesting the list, otherwise the
                // isLoading guard would skip that request.
                loadingDialogFinish();
                requestPostCustomList(true);
            }

            @Override
            public void onFaile(String errormsg) {
                // On failure no list request is made; a pull-to-refresh or onResume retries the
                // tags because tagEntities is still empty.
                ToastUtils.showMsg(errormsg);
                showNoDataView();
            }
        });
    }

    /**
     * @Method requestPostCustomList 请求客户列表
     */
    public void requestPostCustomList(boolean btemp) {
        // A call made while a request or the tag load is running is dropped, not queued.
        if (!isLoading) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("pageSize", 20);
            // isSearchInput is derived from searchKey on every request, so it reflects the key
            // sent last.
            if (searchKey.isEmpty()) {
                isSearchInput = false;
            } else {
                isSearchInput = true;
            }
            // For example, after page 3 with hasNext true and isLoadingMore set, pageIndex is 4;
            // any other call asks for page 1.
            paramsMap.put("pageIndex", customParser.isHasNext() && isLoadingMore ? customParser.getPageIndex() + 1 : 1);
            Map<String, Object> model = new HashMap<>();
            if (!CheckUtil.isEmpty(searchKey)) {
                model.put("searchKey", searchKey);
            }
            // iTypeItem is -1 until a tag is picked, which sends "-1"; otherwise the dictKey of
            // the picked tag is sent.
            model.put("merchantStatus", iTypeItem >= 0 ? (tagEntities.get(iTypeItem).getDictKey()) : "-1");
            paramsMap.put("model", model);
            OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/approval/merchant/list", new GenericsCallback<String>(new JsonGenericsSerializator()) {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // Sets isLoading just before the HTTP call goes out, and both callbacks clear
                    // it.
                    dataLoadingDialog();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    loadingDialogFinish();
                    // A failed load-more keeps the rows already shown; a failed first page
                    // switches to the empty view.
                    if (isLoadingMore) {
                        isLoadingMore = false;
                    } else {
                        showNoDataView();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    loadingDialogFinish();
                    // Checks the callback's result flag; a failed result shows the server's
                    // message and then the empty view.
                    if (getResultSuccess()) {
                        if (response != null && !CheckUtil.isEmpty(getobj())) {
                            // The raw response is parsed again into GSCustomParser, which carries
                            // both the rows and the paging fields.
                            GSCustomParser parser = new Gson().fromJson(response, GSCustomParser.class);
                            if (!CheckUtil.isEmpty(parser) && !CheckUtil.isEmpty(parser.getModel())) {
                                dissableNoDataView();
                                // The new parser replaces the old one, so the next load-more reads
                                // this response's page index and hasNext.
                                customParser = null;
                                customParser = parser;
                                // The add-customer button is shown only when ifShow is 1.
                                action_bar.setShowAction(parser.getIfShow() == 1 ? true : false);
                                // Page 1 replaces the list; later pages are added below the rows
                                // already shown.
                                if (parser.getPageIndex() == 1) {
                                    customAdapter.clear();
                                }
                                customAdapter.appendToList(parser.getModel());
                                customAdapter.notifyDataSetChanged();
                                // The footer state follows hasNext, which is also what the scroll
                                // listener checks before loading more.
                                customAdapter.setHasMoreDataAndFooter(parser.isHasNext(), false);
                            } else {
                                showNoDataView();
                            }
                            // Reset after both a filled and an empty page so the next scroll can
                            // ask again.
                            isLoadingMore = false;
                        } else {
                            showNoDataView();
                        }
                    } else {
                        ToastUtils.showMsg(GSSearchCustomActivity.this, getResponseMsg());
                        showNoDataView();
                    }
                }
            });
        }
    }


    /**
     * @Method setEditTextState 获取焦点并弹出软键盘
     */
    private void setEditTextState() {
        tv_search.setFocusable(true);
        tv_search.setFocusableInTouchMode(true);
        tv_search.requestFocus();
        // Opening the keyboard waits 200 ms after the focus request; the timer cancels itself
        // inside its task so its background thread ends after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) tv_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(tv_search, 0);
                timer.cancel();
            }
        }, 200);
    }

    /**
     * Exposes the keyword sent with requests; setting it has no effect until the next request is
     * made.
     */
    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, and again when returning from the detail or add-client
        // screens.
        finishHeaderRefresh();
        isLoadingMore = false;
        // With no tags yet the tags are loaded again; otherwise page 1 of the list is fetched
        // again with the current keyword and tag, because isLoadingMore was just reset.
        if (CheckUtil.isEmpty(tagEntities)) {
            getTabStatus();
        } else {
            requestPostCustomList(isSearchInput ? false : true);
        }
    }

}
