/*
 * Shows one customer's detail screen: header and contact fields, a shop list, licence photos, and
 * two tabbed list fragments. The customer comes either as an id/number pair in the launch intent,
 * which triggers a POST to the merchant info endpoint, or as a serialized bean rendered straight
 * away. The info response decides which action buttons show, replaces csCustomBean and calls
 * setValue, which fills every view. initView must run before setValue or requestData because it
 * assigns the views they write to. Pull-to-refresh, and onResume when the base-class flag is set,
 * both re-run requestData. Delete goes through a confirmation dialog, a delete request, and a
 * result of 2000 before the activity finishes.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gsbase.AppBaseActivity;
import operation.enmonster.com.gsoperation.gsbase.BaseActivity;
import operation.enmonster.com.gsoperation.gscommon.common.CommonDialog;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gscommon.widget.ActionBar;
import operation.enmonster.com.gsoperation.gscommon.widget.CustomSwipeToRefresh;
import operation.enmonster.com.gsoperation.gscommon.widget.WrapContentLinearLayoutManager;
import operation.enmonster.com.gsoperation.gsmodules.gsadapter.GSFragmentAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gsaddclient.activity.GsAddClientActivity;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.activity.GsAddKaActivity;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.adapter.GsCustomDetailShopAdapter;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSCustomBean;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.GSCustomBeanParser;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.fragment.CustomBaseFragment;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.fragment.GSListContract;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.fragment.GsAuditingFragment;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.fragment.GsReportFragment;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.PicViewerActivity;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.PhotoInfo;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractsearch.adapter.GsShopLLicenceAdapter;

/**
 * Acts as the ITabFragment callback for its two list fragments and as the swipe container's
 * refresh listener, so tab-count updates and pull-down gestures both route back into this
 * activity.
 */
public class GSDetailCustomActivity extends AppBaseActivity implements GSListContract.ITabFragment, SwipeRefreshLayout.OnRefreshListener {


    /**
     * The id and number keys are read in onCreate; when the id extra is empty, the bean key is
     * read instead.
     */
    public static final String INTENT_PARAMS_CUSTOMID = "customiddetail";

    public static final String INTENT_PARAMS_CUSTOMNO = "customiddetailno";
    public static final String INTENT_PARAMS_CUSTOMBEAN = "customiddetailbean";
    public static final String INTENT_PARAMS_ISNewClient = "newClient";
    /**
     * Passed as a value, not as an extra key, when the report button opens GsAddKaActivity.
     */
    public static final String INTENT_PARAMS_ISModifyClient = "newModifyClient";
    private ActionBar action_bar;
    /**
     * The customer currently shown; null until an intent bean or an info response arrives, then
     * replaced whole by each response. Click handlers read it at click time, so they always see
     * the latest one.
     */
    private CSCustomBean csCustomBean = null;
    /**
     * Sent as the "merchantId" parameter of both the info and the delete request, and handed to
     * both fragments when they are created.
     */
    private String merchantId = "";
    private String merchantNo = "";
    private CustomSwipeToRefresh swipe_container;
    private RecyclerView shop_recyclerview = null;
    private GsCustomDetailShopAdapter detailShopAdapter = null;
    private TextView tv_customName = null;
    private TextView tv_custom_type = null;
    private TextView tv_customshoptitle = null;

    private TextView tv_customtype = null;

    private TextView tv_customsize = null;

    private TextView tv_customcontacts = null;

    private TextView tv_custommobile = null;

    private TextView txt_customcity = null;
    private TabLayout tab_layout;
    private ViewPager view_pager = null;
    private ImageView img_customshoptitlemore = null;
    /**
     * Survives refreshes: setShopListTitle reapplies the arrow rotation from this flag after
     * reloading the list.
     */
    private boolean bShopShowAll = false;
    private RecyclerView recyclerview_licensephoto;
    private GsShopLLicenceAdapter licensephotodapter = null;
    /**
     * Flipped by the licence "more" row; drives the adapter's show-all mode, the row's label and
     * its arrow rotation.
     */
    private boolean bLicenseShowAll = false;
    /**
     * Starts as the report fragment and is updated on each tab selection.
     */
    private CustomBaseFragment showingFragment;
    private int showId;
    /**
     * Parallel to titles: index 0 is the report fragment and index 1 the auditing fragment, an
     * order that updateTitle and initFragmentList rely on.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private GSFragmentAdapter fragmentAdapter = null;
    /**
     * Captured once in initView, before any response can collapse the scroll view to 0, so it can
     * be restored when updating is allowed again.
     */
    private int horizontalScrollViewHeight;


    /**
     * Uses request code 2000, the same number the delete flow sets as its result code.
     */
    public static void lanuchAct(Activity fromAct, String id, String no) {
        Intent intent = new Intent(fromAct, GSDetailCustomActivity.class);
        intent.putExtra(INTENT_PARAMS_CUSTOMID, id);
        intent.putExtra(INTENT_PARAMS_CUSTOMNO, no);
        fromAct.startActivityForResult(intent, 2000);
    }

    /**
     * Passes the whole bean so onCreate can render without a network call.
     */
    public static void lanuchAct(Activity fromAct, CSCustomBean cSCustomBean) {
        Intent intent = new Intent(fromAct, GSDetailCustomActivity.class);
        intent.putExtra(INTENT_PARAMS_CUSTOMBEAN, cSCustomBean);
        fromAct.startActivityForResult(intent, 2000);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        merchantId = getIntent().getStringExtra(INTENT_PARAMS_CUSTOMID);
        merchantNo = getIntent().getStringExtra(INTENT_PARAMS_CUSTOMNO);
        // With no id extra, the id and number come from the serialized bean instead.
        if (CheckUtil.isEmpty(merchantId)) {
            csCustomBean = (CSCustomBean) getIntent().getSerializableExtra(INTENT_PARAMS_CUSTOMBEAN);
            merchantId = "" + csCustomBean.getMerchantId();
            merchantNo = csCustomBean.getMerchantNo();
        }
        initView();
        // A bean from the intent is shown directly; otherwise the screen stays empty until
        // requestData's response arrives.
        if (!CheckUtil.isEmpty(csCustomBean)) {
            setValue();
        } else {
            requestData();
        }

        // The divider between the report and delete buttons shows only when both are visible;
        // requestData applies the same rule once the response sets their visibility.
        if (findViewById(R.id.btn_toreport).getVisibility() == View.VISIBLE
                && findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE) {
            findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_line).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up and stores every view, wires click listeners, and builds both recycler views and
     * the tab pager; setValue and requestData depend on these fields being set.
     */
    private void initView() {
        swipe_container = (CustomSwipeToRefresh) findViewById(R.id.swipe_container);
        swipe_container.setOnRefreshListener(this);
        horizontalScrollViewHeight = findViewById(R.id.horizontalScrollView).getLayoutParams().height;
        action_bar = (ActionBar) findViewById(R.id.action_bar);
        // The action bar opens the client edit screen with whatever bean is loaded at click time.
        action_bar.setOnClickActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GsAddClientActivity.LaunchActivity(GSDetailCustomActivity.this, csCustomBean);
            }
        });
        findViewById(R.id.btn_toreport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GsAddKaActivity.launchActivity(GSDetailCustomActivity.this, csCustomBean, INTENT_PARAMS_ISModifyClient);
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestDelMerchant runs only when the user confirms; declining just closes the
                // dialog.
                showCommonDialog("确定要删除该客户吗？", "是", "否", new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(final Dialog dialog, boolean confirm) {
                        if (confirm) {
                            requestDelMerchant();
                        }
                    }
                });
            }
        });
        tv_customName = (TextView) findViewById(R.id.tv_customName);
        tv_custom_type = (TextView) findViewById(R.id.tv_custom_type);
        tv_customshoptitle = (TextView) findViewById(R.id.tv_customshoptitle);

        tv_customtype = (TextView) findViewById(R.id.tv_customtype);

        tv_customsize = (TextView) findViewById(R.id.tv_customsize);

        tv_customcontacts = (TextView) findViewById(R.id.tv_customcontacts);

        tv_custommobile = (TextView) findViewById(R.id.tv_custommobile);

        txt_customcity = (TextView) findViewById(R.id.tv_customcity);
        img_customshoptitlemore = (ImageView) findViewById(R.id.img_customshoptitlemore);
        shop_recyclerview = (RecyclerView) findViewById(R.id.shop_recyclerview);
        detailShopAdapter = new GsCustomDetailShopAdapter(this);
        shop_recyclerview.setHasFixedSize(true);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        shop_recyclerview.setLayoutManager(wrapContentLinearLayoutManager);
        detailShopAdapter.setHasMoreDataAndFooter(false, false);


        recyclerview_licensephoto = (RecyclerView) findViewById(R.id.recyclerview_licensephoto);
        licensephotodapter = new GsShopLLicenceAdapter(this, new GsShopLLicenceAdapter.OnLicenceListener() {
            @Override
            public void onClickOpenImg(int pos) {
                // Opens the photo only when a bean with shop licences is loaded. pos indexes
                // getShopLicense directly, which works because setValue fills the adapter in the
                // same order.
                if (!CheckUtil.isEmpty(csCustomBean) &&
                        !CheckUtil.isEmpty(csCustomBean.getShopLicense())) {
                    CSCustomBean.LicenseResponseDTO licenseResponseDTO = csCustomBean.getShopLicense().get(pos);
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setUrl(licenseResponseDTO.getUrl());
                    PicViewerActivity.launchActivity(GSDetailCustomActivity.this, photoInfo);
                }
            }

            @Override
            public void onClickChooseImg(int pos, int status) {

            }
        });
        findViewById(R.id.ll_license_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bLicenseShowAll = !bLicenseShowAll;
                licensephotodapter.setShowAll(bLicenseShowAll);
                ((TextView) findViewById(R.id.tv_license_emore)).setText(getResources().getString(bLicenseShowAll ? R.string.txt_customshoplist_more_c : R.string.txt_customshoplist_more));
                // A rotation of 180 turns the arrow to show the list can be collapsed; 0 restores
                // it.
                findViewById(R.id.img_license_emore).setRotation(bLicenseShowAll ? 180 : 0);
            }
        });
        licensephotodapter.setHasMoreDataAndFooter(false, false);
        recyclerview_licensephoto.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview_licensephoto.setHasFixedSize(true);
        recyclerview_licensephoto.setAdapter(licensephotodapter);


        findViewById(R.id.ll_customshoptitlemore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between the limited list and the full list.
                bShopShowAll = !bShopShowAll;
                detailShopAdapter.setShowAll(bShopShowAll);
                if (bShopShowAll) {
                    img_customshoptitlemore.setRotation(180);
                } else {
                    img_customshoptitlemore.setRotation(0);
                }
            }
        });
        shop_recyclerview.setAdapter(detailShopAdapter);


        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        // On this first call no fragment adapter exists yet, so the tabs and fragments are built
        // here.
        initFragmentList();
    }

    /**
     * 更新门店列表
     */
    private void setShopListTitle() {
        // Clearing before appending keeps repeated refreshes from duplicating shops.
        detailShopAdapter.clear();
        detailShopAdapter.appendToList(csCustomBean.getShopInfos());
        detailShopAdapter.notifyDataSetChanged();
        // The "more" row appears only above five shops: 5 shops hides it, 6 shows it.
        if (csCustomBean.getShopInfos().size() <= 5) {
            findViewById(R.id.ll_customshoptitlemore).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_customshoptitlemore).setVisibility(View.VISIBLE);
        }
        if (bShopShowAll) {
            img_customshoptitlemore.setRotation(180);
        } else {
            img_customshoptitlemore.setRotation(0);
        }
        // The title carries the shop count, for example the list label followed by "  (6)".
        tv_customshoptitle.setText(getResources().getString(R.string.txt_customshoplist) + "  (" + csCustomBean.getShopInfos().size() + ")");

    }


    /**
     * Copies every field of csCustomBean into the views; does nothing when no bean is loaded.
     */
    private void setValue() {
        if (!CheckUtil.isEmpty(csCustomBean)) {
            // The number is taken again from the bean, so a response can replace the one given in
            // the intent.
            merchantNo = csCustomBean.getMerchantNo();
            //刷新工单后台请求刷新
            initFragmentList();

            //联系方式
            tv_customName.setText(csCustomBean.getMerchantName());
            if (!CheckUtil.isEmpty(csCustomBean.getMerchantStatusDesc())) {
                // The status text is shown in parentheses and coloured with the bean's
                // getWordColor value; with no status, the field keeps its previous text.
                tv_custom_type.setText(" (" + csCustomBean.getMerchantStatusDesc() + ")");
                BaseActivity.setTextViewColor(tv_custom_type, csCustomBean.getWordColor());
            }

            //门店情况
            setShopListTitle();
            tv_customtype.setText("" + csCustomBean.getMerchantTypeDesc());
            tv_customsize.setText("" + csCustomBean.getRegionTypeDesc());

            //客户信息
            tv_customcontacts.setText(csCustomBean.getContactName());
            tv_custommobile.setText(csCustomBean.getContactPhone());
            txt_customcity.setText(csCustomBean.getProvinceName() + csCustomBean.getCityName());

            // The whole licence section is hidden only when both the headquarters licence and the
            // shop licences are empty.
            if (CheckUtil.isEmpty(csCustomBean.getMerchantLicense())
                    && CheckUtil.isEmpty(csCustomBean.getShopLicense())) {
                findViewById(R.id.ll_licensephoto).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_licensephoto).setVisibility(View.VISIBLE);
            }

            //营业执照
            if (!CheckUtil.isEmpty(csCustomBean.getMerchantLicense())) {
                ((TextView) findViewById(R.id.tv_license_title)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_license_title)).setText("总部营业执照");
                ((TextView) findViewById(R.id.tv_license_all_showimg)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_license_all_showimg)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setUrl(csCustomBean.getMerchantLicense().getUrl());
                        PicViewerActivity.launchActivity(GSDetailCustomActivity.this, photoInfo);
                    }
                });
            } else {
                ((TextView) findViewById(R.id.tv_license_title)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_license_all_showimg)).setVisibility(View.GONE);
            }

            // Shop licences fill the adapter, and their "more" row appears only above five
            // entries: 6 licences shows it, 5 hides it.
            if (!CheckUtil.isEmpty(csCustomBean.getShopLicense())) {
                findViewById(R.id.ll_license_more_shop).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_license_more).setVisibility(csCustomBean.getShopLicense().size() > 5 ? View.VISIBLE : View.GONE);
                ((TextView) findViewById(R.id.tv_shoplicense_title)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_shoplicense_title)).setText("单个门店营业执照");
                licensephotodapter.clear();
                ArrayList<ShopBean> shopBeans = new ArrayList<>();
                // Each LicenseResponseDTO becomes a ShopBean holding its shop name and a PhotoInfo
                // with its URL, in source order so clicks can index back into getShopLicense.
                for (int i = 0; i < csCustomBean.getShopLicense().size(); i++) {
                    ShopBean shopBean = new ShopBean();
                    CSCustomBean.LicenseResponseDTO licenseResponseDTO = csCustomBean.getShopLicense().get(i);
                    shopBean.setShopName(licenseResponseDTO.getShopName());
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setUrl(licenseResponseDTO.getUrl());
                    shopBean.setLocalMedia(photoInfo);
                    shopBeans.add(shopBean);
                }
                licensephotodapter.appendToList(shopBeans);
                licensephotodapter.notifyDataSetChanged();
            } else {
                findViewById(R.id.ll_license_more_shop).setVisibility(View.GONE);
            }

        }
    }

    /**
     * fragmentAdapter marks whether the tabs exist: the first call creates them, and every later
     * call only reloads both fragments' first page.
     */
    private void initFragmentList() {
        if (CheckUtil.isEmpty(fragmentAdapter)) {
            // Both fragments receive the id and number as they are at creation time.
            CustomBaseFragment reportFragment = GsReportFragment.newInstance(merchantId, merchantNo);
            CustomBaseFragment auditingFragment = GsAuditingFragment.newInstance(merchantId, merchantNo);
            fragments.add(reportFragment);
            fragments.add(auditingFragment);
            showingFragment = reportFragment;

            // Registering this activity lets each fragment report its item count back through
            // updateTitle.
            reportFragment.setTabFragmentUpdate(this);
            auditingFragment.setTabFragmentUpdate(this);
            // Tab titles start at a count of zero until the fragments report their real sizes.
            titles.add(getResources().getString(R.string.txt_customkalist) + "(0)");
            titles.add(getResources().getString(R.string.txt_customauditinglist) + "(0)");
            fragmentAdapter = new GSFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            view_pager.setAdapter(fragmentAdapter);
            tab_layout.setupWithViewPager(view_pager);

            // A limit of 2 keeps both pages alive while the other one is shown.
            view_pager.setOffscreenPageLimit(2);
            tab_layout.setTabsFromPagerAdapter(fragmentAdapter);
            tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    showId = tab.getPosition();
                    showingFragment = (CustomBaseFragment) fragments.get(showId);
                    view_pager.setCurrentItem(showId);
                    showingFragment.setUserVisibleHint(true);
                    ((CustomBaseFragment) fragments.get(showId)).getFirstPageData();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            // Refreshes both tabs by index, relying on the fixed report-then-auditing order.
            if (!CheckUtil.isEmpty(fragments)) {
                ((CustomBaseFragment) fragments.get(0)).getFirstPageData();
                ((CustomBaseFragment) fragments.get(1)).getFirstPageData();
            }

        }
    }


    private void setTaskNoData() {

    }

    /**
     * Position 0 gets the report label and any other position gets the auditing label. For
     * example, updateTitle(1, 4) sets the second title to the auditing label plus "(4)" and writes
     * it to both the adapter and the tab itself.
     */
    @Override
    public void updateTitle(int postion, int length) {
        if (titles != null) {
            titles.set(postion, getResources().getString(postion == 0 ? R.string.txt_customkalist : R.string.txt_customauditinglist) + "(" + length + ")");
            if (fragmentAdapter != null) {
                fragmentAdapter.upDataTitle(titles);
                tab_layout.getTabAt(postion).setText(titles.get(postion));
            }
        }
    }

    /**
     * Posts the merchant id to the info endpoint. Every path of the callback ends by stopping the
     * refresh spinner.
     */
    private void requestData() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("merchantId", merchantId);

        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/approval/merchant/info", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the spinner stops and the exception's text is shown as a
                // toast.
                finishHeaderRefresh();
                ToastUtils.showMsg(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is parsed with Gson only when it is non-null and the callback reports
                // success; otherwise the screen keeps its current data.
                if (response != null && getResultSuccess()) {
                    Gson gson = new Gson();
                    GSCustomBeanParser gsCustomBeanParser = gson.fromJson(response, GSCustomBeanParser.class);
                    if (!CheckUtil.isEmpty(gsCustomBeanParser)) {
                        if (!gsCustomBeanParser.isUpdateButton()) {
                            // When updating is not allowed, the scroll view is collapsed by
                            // forcing its height to 0. The original height is restored if a
                            // later response allows updating again.
                            ViewGroup.LayoutParams linearParams = findViewById(R.id.horizontalScrollView).getLayoutParams(); //取控件当前的布局参数
                            linearParams.height = 0;// 控件的高强制设成0
                            findViewById(R.id.horizontalScrollView).setLayoutParams(linearParams);
                        } else {
                            ViewGroup.LayoutParams linearParams = findViewById(R.id.horizontalScrollView).getLayoutParams();
                            linearParams.height = horizontalScrollViewHeight;
                            findViewById(R.id.horizontalScrollView).setLayoutParams(linearParams);
                        }
                        // The edit action in the action bar follows the same isUpdateButton flag
                        // that collapses or restores the scroll view.
                        action_bar.setShowAction(gsCustomBeanParser.isUpdateButton());
                        Log.i("fxg", "isReportButton:" + gsCustomBeanParser.isReportButton());
                        Log.i("fxg", "isDeleteButton:" + gsCustomBeanParser.isDeleteButton());
                        // The report and delete buttons are shown or hidden per the response
                        // flags, and the divider shows only when both are true.
                        findViewById(R.id.btn_toreport).setVisibility(gsCustomBeanParser.isReportButton() ? View.VISIBLE : View.GONE);
                        findViewById(R.id.btn_delete).setVisibility(gsCustomBeanParser.isDeleteButton() ? View.VISIBLE : View.GONE);

                        if (gsCustomBeanParser.isReportButton() && gsCustomBeanParser.isDeleteButton()) {
                            findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.tv_line).setVisibility(View.GONE);
                        }
                        // The model from the response replaces the loaded bean before setValue
                        // redraws everything from it.
                        csCustomBean = null;
                        csCustomBean = gsCustomBeanParser.getModel();
                        setValue();
                        finishHeaderRefresh();
                    } else {
                        setTaskNoData();
                        finishHeaderRefresh();
                    }
                } else {
                    setTaskNoData();
                    finishHeaderRefresh();
                }
            }
        });
    }


    /**
     * Posts the merchant id to the delete endpoint. A null response does nothing but stop the
     * spinner.
     */
    private void requestDelMerchant() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("merchantId", merchantId);
        OkHttpUtils.requestPostJsonWithLoginCode(this, paramsMap, "/mnt/approval/merchant/delMerchant", new GenericsCallback<String>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                finishHeaderRefresh();
                ToastUtils.showMsg(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    // On success a dialog reports the deletion; confirming it sets result 2000 for
                    // the launching activity and finishes. On failure the server's message is
                    // shown as a toast.
                    if (getResultSuccess()) {
                        showCommonDialog("客户已删除", new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    GSDetailCustomActivity.this.setResult(2000);
                                    GSDetailCustomActivity.this.finish();
                                }
                            }
                        });
                    } else {
                        ToastUtils.showMsg(getResponseMsg());
                    }
                }
                finishHeaderRefresh();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Drops the reference to the loaded customer as the activity is destroyed.
        csCustomBean = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bUpdatePage is a flag from the base class; it is cleared before reloading, so each time
        // it is set triggers exactly one requestData when the screen resumes.
        if (bUpdatePage) {
            bUpdatePage = false;
            this.requestData();
        }

    }

    @Override
    public void onRefresh() {
        // A pull-down gesture reloads the full customer info, which also refreshes both fragments
        // through setValue.
        requestData();
    }

    /**
     * 刷新完成
     */
    public void finishHeaderRefresh() {
        swipe_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
            }
        }, 1500);
    }
}
