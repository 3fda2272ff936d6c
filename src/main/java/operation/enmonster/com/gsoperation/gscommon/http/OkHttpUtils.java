/*
 * Sends the app's HTTP requests through one shared OkHttpClient and hands each result back to a
 * Callback on the platform's callback executor. It also holds the endpoint paths, which are joined
 * onto a base host chosen once at class load from the debug flag. The JSON helpers can first add a
 * "code"/"codeType" identity pair to the parameter map. requestPostJsonData then serializes the
 * map into the body, and generateHeader builds the X-APP-* headers plus a signature computed over
 * that same map. In execute, cancellation, failed validation, parse errors and successes all end
 * in sendFailResultCallback or sendSuccessResultCallback. Both of those read the static mPlatform,
 * which only the constructor sets, so an instance must be created through initClient or
 * getInstance before any result can be delivered.
 */
package operation.enmonster.com.gsoperation.gscommon.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.http.builder.GetBuilder;
import operation.enmonster.com.gsoperation.gscommon.http.builder.PostFileBuilder;
import operation.enmonster.com.gsoperation.gscommon.http.builder.PostFormBuilder;
import operation.enmonster.com.gsoperation.gscommon.http.builder.PostStringBuilder;
import operation.enmonster.com.gsoperation.gscommon.http.callback.Callback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.StringCallback;
import operation.enmonster.com.gsoperation.gscommon.http.request.RequestCall;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.MainHandlerUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.RsaUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.SystemUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; every request sent through here shares the one OkHttpClient it holds.
 */
public class OkHttpUtils {
    /**
     * volatile so the double-checked locking in initClient never lets another thread see a
     * half-built instance.
     */
    private static volatile OkHttpUtils mInstance;
    /**
     * Used both to enqueue calls and, in cancelTag, to scan its dispatcher's queued and running
     * calls.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Static but assigned in the constructor, so it stays null until the first OkHttpUtils is
     * built; the static sendFailResultCallback depends on it.
     */
    private static Platform mPlatform;

    /**
     * Endpoint constants from here on are relative paths; GetCompleteURL prefixes them with URL,
     * so each must begin with "/".
     */
    public final static String UR_CONTRACT_LIST = "/mnt/approcal/contract/list";
    public final static String UR_CONTRACT_LIST_TAB = "/mnt/approcal/contract/count-list";
    public final static String UR_CONTRACT_LIST_CTAB = "/mnt/contract/modified/title";
    public final static String UR_CONTRACT_CLIST = "/mnt/contract/modified/list";

    //审批
    public final static String URL_APPROVAL_TAB = "/mnt/report/approval/list";
    public final static String URL_APPROVAL_LISAT = "/mnt/report/approval/list/search";
    public final static String URL_APPROVAL_DETAIL = "/mnt/report/approval/get";
    public final static String URL_APPROVAL_BUTTON = "/mnt/report/approval/update/status";
    public final static String URL_APPROVAL_shopincome = "/mnt/report/approval/get/shopincome";
    public final static String URL_APPROVAL_shopincome_detail = "/mnt/report/approval/list/shopincome";
    public final static String URL_APPROVAL_proportionstencil = "/mnt/report/approval/get/proportionstencil";
    public final static String URL_APPROVAL_SAVE = "/mnt/report/approval/save";
    public final static String URL_APPROVAL_add = "/mnt/report/approval/add";
    public final static String URL_APPROVAL_list_area = "/mnt/common/api/list/area";
    public final static String URL_APPROVAL_approvalUPdate = "/mnt/report/approval/update";
    public final static String URL_approvalUpdate = "/mnt/report/approval/update";
    public final static String URL_APPROVAL_approvalEdit = "/mnt/report/approval/edit";
    public final static String URL_APPROVAL_merChantAdd = "/mnt/approval/merchant/add";
    public final static String URL_Report_list = "/mnt/report/approval/list/bymerchantId";
    public final static String URL_DelReport = "/mnt/report/approval/delReport";

    //合同
    public final static String URL_DETAIL_CONTRACT_BANK = "/mnt/approcal/contract/bank-info";
    public final static String URL_DETAIL_CONTRACT = "/mnt/approcal/contract/get";
    public final static String URL_DETAIL_CONTRACT_BUTTON = "/mnt/approcal/contract/update/status";
    public final static String URL_ADD_CONTRAC_READY = "/mnt/approcal/contract/add";
    public final static String URL_CONTRAC_BD_LIST = "/mnt/approcal/contract/name-search";
    public final static String URL_ADD_BANK_LIST = "/mnt/approcal/contract/list/bank";
    public final static String URL_CONTRAC_UP_IMG = "/mnt/common/api/file/upload";
    public final static String URL_CONTRAC_UP_64 = "/mnt/common/api/file/base64/upload";
    public final static String URL_ADD_CONTRAC_SAVE = "/mnt/approcal/contract/save";
    public final static String URL_CONTRAC_EDIT_READY = "/mnt/approcal/contract/edit";
    public final static String URL_CONTRAC_EDIT = "/mnt/approcal/contract/update";
    public final static String URL_CONTRAC_DETAI_RE = "/mnt/approcal/contract/report-info";
    public final static String URL_DelContract = "/mnt/approcal/contract/delContract";
    public final static String URL_searchContractReportList = "/mnt/approcal/contract/report/list";


    //变更
    public final static String URL_CONTRACT_CHA_TAB = "/mnt/contract/modify/tab";
    public final static String URL_CONTRACT_MODIFY_LIST = "/mnt/contract/modify/list";
    public final static String URL_CONTRACT_MODIFY_CHALIST = "/mnt/contract/modify/modify-list";
    public final static String URL_CONTRACT_MODIFY_GET = "/mnt/contract/modify/get";
    public final static String URL_CONTRACT_MODIFY_BANK_INFO = "/mnt/contract/modify/bank-info";
    public final static String URL_CONTRACT_MODIFY_OPERATE = "/mnt/contract/modify/operate";
    public final static String URL_CONTRACT_MODIFY_EDIT_GET = "/mnt/contract/modify/edit-get";
    public final static String URL_CONTRACT_MODIFY_SAVE = "/mnt/contract/modify/save";
    public final static String URL_DelModifyContract = "/mnt/modifyContract/delModifyContract";
    public final static String URL_CONTRAC_MODIFY_REPORT = "/mnt/contract/modify/report-info";
    public final static String URL_CONTRACT_MODIFY_REPORT_LIST = "/mnt/contract/modify/report/list";
    public final static String URL_CONTRACT_MODIFY_CHECK_RECALL = "/mnt/contract/modify/checkRecall";

    public final static String URL_authority = "/mnt/v2/dashboard/authority";
    public final static String URL_dashoard = "/mnt/v2/dashboard/index";
    public final static String URL_dashoardPage = "/mnt/v2/dashboard/page/index";
    public final static String URL_shopList = "/mnt/v2/myshop/shoplist";
    public final static String URL_shoplistforselectcondition = "/mnt/v2/myshop/shoplistforselectcondition";
    public final static String URL_shoplistfordevice = "/mnt/v2/myshop/shoplistfordevice";
    public final static String URL_shopOrderList = "/mnt/v2/myshop/orderlist";
    public final static String URL_orderStatusGet = "/mnt/v2/myshop/orderstatus/get";
    public final static String URL_pricingstrategy = "/mnt/v2/myshop/pricingstrategy"; // 计费策略
    public final static String URL_pricingStrategies = "/mnt/v2/myshop/pricingstrategies";// 计费策略
    public final static String URL_operatingOrder = "/mnt/v2/myshop/operating/order";// 运维订单
    public final static String URL_operationOrderSmsSend = "/mnt/v2/myshop/operating/order/smsSend";// 运维-短信接口
    public final static String URL_judgeShopAuthority = "/mnt/v2/myshop/judgeShopAuthority";// 运维-订单权限-code
    public final static String URL_operationOrderTitle = "/mnt/v2/myshop/operating/order/title";// 标题接口
    public final static String URL_shopInfo = "/mnt/v2/myshop/shopinfounderbdm";
    public final static String URL_shopResetMima = "/mnt/v2/myshop/loginpwd/reset";
    public final static String URL_shopAuthority = "/mnt/v2/myshop/authority";
    public final static String URL_notice = "/mnt/v2/dashboard/notice";
    public final static String URL_orderIndex = "/mnt/v2/order/index";
    public final static String URL_shopIndex = "/mnt/v2/shop/index";
    public final static String URL_cabineDashData = "/mnt/v2/cabinetDashboardAggregation/detailData";
    public final static String URL_cabinetData = "/mnt/v2/dashboard/cabinet/index";
    public final static String URL_cabinetOrderList = "/mnt/v2/cabinet/order";
    public final static String URL_deviceSleep = "/mnt/v2/device/sleeping/list";
    public final static String URL_cabinetShopList = "/mnt/v2/cabinet/shop/list";
    public final static String URL_getPOI = "/mnt/app/shop/region/info";
    public final static String URL_getPOIList = "/mnt/app/common/area/list-by-parent";
    public final static String URL_shopCreate = "/mnt/app/shop/create";
    public final static String URL_poiSearch = "/mnt/app/shop/poi/search";
    public final static String URL_shopodify = "/mnt/app/shop/modify";
    public final static String URL_shopDeviceList = "/mnt/v2/myshop/device/list";
    public final static String URL_partsShopInfo = "/mnt/parts/shop/info";
    public final static String URL_queryPartsInfo = "/mnt/parts/shop/operate";
    public final static String URL_shopRepaire = "/mnt/v2/shop/repaire";
    public final static String URL_dianpingType = "/mnt/app/common/shop-categories";
    public final static String URL_shopDetail = "/mnt/app/shop/detail";
    public final static String URL_version = "/aps/center/checkVersion2";
    public final static String URL_login = "/aps/login/on";
    public final static String URL_loginOut = "/aps/login/out";
    public final static String URL_groupListInfo = "/aps/center/groupListInfo";
    public final static String URL_getCode = "/aps/center/smsSend";
    public final static String URL_getTokenInfo = "/aps/center/resolveToken";
    public  final static String URL_test_sign = "/aps/test/sign/verify";

    public  final static String URL_partsListInfo = "/mnt/asset/parts/shop/modify";
    public  final static String URL_checkAdd = "/mnt/v2/task/follow/checkAdd";
    public  final static String URL_followReadyData = "/mnt/v2/task/follow/getReadyData";
    public  final static String URL_followAdd = "/mnt/v2/task/follow/add";
    public  final static String URL_taskFollowShopInfo = "/mnt/v2/task/follow/shopinfo";
    public  final static String URL_taskFollowList = "/mnt/v2/task/follow/list";
    public  final static String URL_taskShoptotal = "/mnt/task/v2/shoptotal";
    public  final static String URL_taskShopList = "/mnt/task/v2/shoplist";
    public  final static String URL_taskScreen = "/mnt/task/v2/screen";
    public  final static String URL_taskDetailList = "/mnt/v2/task/detail/devices/list";
    public  final static String URL_taskDetail = "/mnt/v2/task/detail";
    public  final static String URL_updateWifi= "/mnt/v2/wifi/shop/updateWifi";
    public  final static String URL_wifilist= "/mnt/v2/wifi/shop/wifiList";
    public  final static String URL_setDeviceWifi= "/mnt/v2/wifi/scab/setDeviceWifi";
    public  final static String URL_addWifi= "/mnt/v2/wifi/shop/addWifi";
    public  final static String URL_deleteWifi= "/mnt/v2/wifi/shop/deleteWifi";
    public  final static String URL_showNetworkSetting = "/mnt/v2/wifi/scab/showNetworkSetting";
    public  final static String URL_shopDetailTaskList = "/mnt/v2/task/detail/shop/list";
    public  final static String URL_cableOperate = "/mnt/cable/operate/log";
    public  final static String URL_bindPhone = "/mnt/v2/message-push/bind-phone";
    public  final static String URL_unbindPhone = "/mnt/v2/message-push/unbind-phone";
    public  final static String URL_deviceListInfo = "/mnt/asset/device/list/info";
    public  final static String URL_qrcode = "/mnt/v2/device/qrcode/scanning";
    public  final static String URL_hasCharger = "/mnt/v2/device/qrcode/hasCharger";
    public  final static String URL_binding = "/mnt/v2/device/binding";
    public  final static String URL_unbinding = "/mnt/v2/device/unbinding";

    public  final static String URL_gmvDashboard = "/mnt/gmv/index";
    public  final static String URL_taskDashboard = "/mnt/task/dashboard/index";
    public  final static String URL_ejectedDevice = "/mnt/v2/device/piledevice/ejectedDevice";
    public  final static String URL_ejectedResult = "/mnt/v2/device/piledevice/ejectedResult";
    public  final static String URL_lockWarehouse = "/mnt/v2/device/piledevice/lockWarehouse";
    public  final static String URL_findingstatus = "/mnt/v2/device/piledevice/findingstatus";
    public  final static String URL_passwordReset = "/mnt/cable/password/resert";
    public  final static String URL_CabinetOnlineNum = "/mnt/v2/cabinet/status/online-num";
    public  final static String URL_CabinetStatus = "/mnt/v2/cabinet/status/online";
    public  final static String URL_lockWareHistory = "/mnt/v2/device/piledevice/operation/log/list";
    public  final static String URL_lockDic = "/mnt/v2/device/piledevice/lock/dictionary";
    public  final static String URL_operationAuthory = "/mnt/parts/operation/authority";
    public  final static String URL_shopOpreation = "/mnt/parts/shop/operation";
    public  final static String URL_upLoadImage = "/mms/api/file/public/upload";
    public  final static String URL_newDevice = "/mnt/v2/device/newdevice";
    public  final static String URL_forceOpenWarehouse = "/mnt/v2/device/cabinet/forceOpenWarehouse";

    public  final static String URL_deleteAuthory = "/mnt/approval/merchant/delete-authory";
    public  final static String URL_merchantShopSearch = "/mnt/merchant/shop/search";
    public  final static String URL_searchMerchant = "/mnt/report/approval/search/merchant";
    public  final static String URL_merchantCheck = "/mnt/merchant/check";
    public  final static String URL_marchantCheck = "/mnt/approval/merchant/check";
    public  final static String URL_marchantInfoUpdate = "/mnt/approval/merchant/merchant-info-update";
    public  final static String URL_CustomList = "/mnt/approval/merchant/list";
    public  final static String URL_Contract_List = "/mnt/approval/merchant/contract-list";
    public  final static String URL_CheckUpdateFlag = "/mnt/approval/merchant/check/updateFlag";
    public  final static String URL_Custom_Detail = "/mnt/approval/merchant/info";
    public  final static String URL_MERCHAN_STATUS = "/mnt/approval/merchant/merchant-status";
    public  final static String URL_cabinetOrder = "/mnt/v2/cabinet/data/bd/order";
    public  final static String URL_delMerchant = "/mnt/approval/merchant/delMerchant";


    /**
     * Base host for every relative path; set in the static block, and because it is public and
     * mutable, reassigning it redirects all requests built afterwards.
     */
    public static String URL;
    /**
     * An absolute URL, unlike the paths above; requestPostJsonData sends it unprefixed, and
     * noNetWorkToast shows no toast for failures on it.
     */
    public static String  mURL; //打印日志的接口
    public static String qaUrl = "https://qa.mgw.operator.example";
    public static String preUrl = "https://pre.mgw.operator.example";
    public static String grUrl = "https://gr.mgw.operator.example";
    public static String mgrUrl = "https://mgw.operator.example";
    public static String ycUrl = "http://mgw.yc.operator-org.example";

    /**
     * 10000 ms is ten seconds; the default client built in the constructor uses its own 20-second
     * timeouts and does not read this value.
     */
    public static final long DEFAULT_MILLISECONDS = 10000L;

    //合同编号为空
    public static final String ResponseErrorCodeMNT400003 = "MNT400003";
    //合同编号已经存在
    public static final String ResponseErrorCodeMNT400004 = "MNT400004";
    //招行/农行支行不存在
    public static final String ResponseErrorCodeMNT400005 = "MNT400005";
    //尚未提交
    public static final String ResponseErrorCodeMNT400008 = "MNT400008";
    //无权限
    public static final String ResponseErrorCodeTMS100007 = "TMS100007";

    public static final String ResponseErrorCode500001 = "APS500001";
    //签名失败
    public static final String ResponseErrorCode500003 = "APS500003";
    //该接口不支持该请求方式
    public static final String ResponseErrorCode500004 = "APS500004";

    public static final int ResponseErrorCode20001 = 20001;
    public static final String H5URL_Help = "http://resource.operator.example/mnt/#/qa"; //供应链帮助H5页面
    public final static String H5URL_ProductHelp = "http://resource.operator.example/mnt/explain"; //产品帮助H5

    /**
     * Prefix that getH5Url prepends; public and mutable like URL.
     */
    public static String  H5_URL = "http://resource.operations.example/mnt"; // the H5 pages' site, as the help page


    /**
     * Evaluated once at class load, so MyApplication's context must already exist when this class
     * is first touched; generateHeader computes its own local MAC and UUID for each request
     * instead of reading these.
     */
    private static String strUUID = (null == SystemUtils.getIMEI(MyApplication.getContext()) ? "uuid" : SystemUtils.getIMEI(MyApplication.getContext()));
    private static String strMac =  (null == SystemUtils.getMAC() ? "mac" : SystemUtils.getMAC());
    /**
     * enableComplexMapKeySerialization makes Gson write maps with non-string keys as arrays of
     * key/value pairs instead of calling toString on each key.
     */
    private static Gson gson;

    static {
        // The host is fixed when the class loads; changing CommonUtil.isDebug afterwards does not
        // switch URL or mURL.
        if (CommonUtil.isDebug) {
            URL = "https://pre.mgw.operator.example";
            mURL = "https://qa.logs.example/log/info";
        } else {
            URL = "https://mgw.operator.example";
            mURL = "https://m.logs.example/log/info";
        }
        gson = new GsonBuilder().enableComplexMapKeySerialization().create();
    }

    /**
     * With a null client, a default one is built with 20-second connect and read timeouts;
     * otherwise the caller's client is used unchanged.
     */
    public OkHttpUtils(OkHttpClient okHttpClient) {

        if (okHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .build();

        } else {
            mOkHttpClient = okHttpClient;
        }

        // Every construction overwrites the shared static platform, though initClient only ever
        // constructs once.
        mPlatform = Platform.get();
    }

    /**
     * Only the first call's client is used; once the instance exists, later arguments are ignored,
     * including a non-null client passed after getInstance has already run.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(okHttpClient);
                }
            }
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        // Passing null means that if this call creates the instance, it gets the default 20-second
        // client.
        return initClient(null);
    }

    public Executor getDelivery() {
        // Executor on which result callbacks are delivered, taken from the platform detected in
        // the constructor.
        return mPlatform.defaultCallbackExecutor();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }


    /**
     * Each factory call returns a fresh builder, so builders are never shared between requests.
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * Plain concatenation with no slash handling: a base "B" and a path "/x" give "B/x", while a
     * path without a leading slash would be glued onto the host.
     */
    public static String GetCompleteURL(String RequestURL) {
        return URL + RequestURL;
    }

    /**
     * Same plain concatenation as GetCompleteURL, using H5_URL as the prefix.
     */
    public static String getH5Url(String H5Url) {
        return H5_URL + H5Url;
    }

    /**
     * Enqueues the call asynchronously. A null callback is replaced by Callback.CALLBACK_DEFAULT,
     * and the request id is captured now so every later callback receives it.
     */
    public void execute(final RequestCall requestCall, Callback callback) {
        if (callback == null)
            callback = Callback.CALLBACK_DEFAULT;
        final Callback finalCallback = callback;
        final int id = requestCall.getOkHttpRequest().getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // The error is handed to the callback before logging and before the connectivity
                // check, so the caller always sees onError whether or not a toast follows.
                sendFailResultCallback(call, e, finalCallback, id);
                Log.i("wx",">>onFailure>>"+ e.toString()+",url>>"+ call.request().url());
                // The toast is considered only when the device reports no network connection;
                // noNetWorkToast then filters further by exception type and URL.
                if (!SystemUtils.isNetworkConnected(MyApplication.getContext())){ //无网络是提示
                    noNetWorkToast(e,call.request().url().toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Log.i("wx",">>response>>"+ response.toString());
                    // A response that arrives after cancellation is still turned into an error
                    // ("Canceled!") rather than parsed.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), finalCallback, id);
                        return;
                    }
                    // The callback decides what counts as a valid response; a rejection becomes an
                    // IOException carrying the HTTP status code.
                    if (!finalCallback.validateReponse(response, id)) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), finalCallback, id);
                        return;
                    }

                    // Parsing runs on OkHttp's background thread; only the delivery of the parsed
                    // object moves to the platform executor.
                    Object o = finalCallback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, finalCallback, id);

                } catch (Exception e) {
                    sendFailResultCallback(call, e, finalCallback, id);
                    Log.i("wangxin",">>sendFailResultCallback>>"+ e.toString());
                } finally {
                    // Runs on every path, including cancel and rejection, so the response body is
                    // always closed and its connection released.
                    if (response.body() != null)
                        response.body().close();
                }

            }
        });
    }

    /**
     * Does nothing when callback is null. onError and onAfter run in the same Runnable, so onAfter
     * always follows onError on the delivery thread.
     */
    public static void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id) {
        if (callback == null) return;

        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    /**
     * An instance method, but it posts through the same static mPlatform, so the success path also
     * needs the constructor to have run.
     */
    public void sendSuccessResultCallback(final Object object, final Callback callback, final int id) {
        if (callback == null) return;
        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
                callback.onAfter(id);
            }
        });
    }

    /**
     * tag must be non-null because tag.equals is called. Both queued and already-running calls are
     * checked, so a request is cancelled at whichever stage it has reached.
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Mutates the caller's map: when logged in, any existing "code" is overwritten with the job
     * number and "codeType" is set to "1"; otherwise the map is sent unchanged.
     */
    public static <T> void requestPostJsonWithLoginCode(Context context, Map<String, Object> paramsMap, String RequestURL, GenericsCallback<T> callback) {
        if(null == paramsMap) {
            paramsMap = new HashMap<>();
        }
        if(CommonUtil.checkIsLogined()) {
            paramsMap.put("code", GSTokenEntity.getInstance().getJobNumber());
            paramsMap.put("codeType", "1");
        }
        requestPostJsonData(context, paramsMap,RequestURL, callback);
    }


    /**
     * Like the login variant, but takes code and codeType from the selected group; if there is no
     * group entity, no code is added.
     */
    public static <T> void requestPostJsonWithSelectCode(Context context, Map<String, Object> paramsMap, String RequestURL, GenericsCallback<T> callback) {
        if(null == paramsMap) {
            paramsMap = new HashMap<>();
        }
        GSSelectGroupEntity gsSelectGroupEntity = GSSelectGroupEntity.getInstance();
        if(null != gsSelectGroupEntity) {
            paramsMap.put("code", gsSelectGroupEntity.getGroupId());
            paramsMap.put("codeType", gsSelectGroupEntity.getGroupType());
        }
        requestPostJsonData(context, paramsMap,RequestURL, callback);
    }

    /**
     * Builds and sends a signed JSON POST. RequestURL must be non-null, since equals is called on
     * it before the null check for the map.
     */
    public static <T> void requestPostJsonData(Context context, Map<String, Object> paramsMap, String RequestURL, GenericsCallback<T> callback) {
        PostStringBuilder stringOkHttpBuilder = new PostStringBuilder();

        // Only an exact match with mURL is sent as an absolute URL; every other value is treated
        // as a path and prefixed with URL.
        if (RequestURL.equals(mURL)) {
            stringOkHttpBuilder.url(RequestURL);
            Log.i("wangxin",">>requestPostJsonData>>"+ RequestURL);
        }else {
            stringOkHttpBuilder.url(GetCompleteURL(RequestURL));
            Log.i("wangxin",">>url>>"+ GetCompleteURL(RequestURL));
        }
        if (paramsMap == null) {
            paramsMap = new HashMap<String, Object>();
        }
        try {
            // Gson turns the map into JSON text, which JSONObject then parses and re-serializes
            // into the request body.
            JSONObject jsonObject = new JSONObject(gson.toJson(paramsMap));
            stringOkHttpBuilder.mediaType(MediaType.parse("application/json; charset=utf-8"));
            // The body is fixed here, before generateHeader adds its xapp* entries to paramsMap,
            // so those entries are signed but never appear in the body.
            stringOkHttpBuilder.content(jsonObject.toString());
            Log.i("wx",">>params>>"+ jsonObject.toString());
            stringOkHttpBuilder.headers(generateHeader(paramsMap, null));
            RequestCall requestCall = stringOkHttpBuilder
                    .build();
            requestCall.execute(callback);
        } catch (JSONException ex) {
            Log.i("wx",">>JSONException>>"+ ex.toString());
        }
    }

    /**
     * With an empty key the returned map is empty; otherwise it holds that single key, and an int
     * value is never filtered out.
     */
    public static Map<String, Object> addMapPar(String key, int value) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (!CheckUtil.isEmpty(key)) {
            params.put(key, value);
        }
        return params;
    }

    /**
     * An empty key or an empty value makes this return an empty map, so a blank field is left out
     * of the request instead of being sent as "".
     */
    public static Map<String, Object> addMapPar(String key, String value) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (!CheckUtil.isEmpty(key) && !CheckUtil.isEmpty(value)) {
            params.put(key, value);
        }
        return params;
    }

    /**
     * Adds to and returns the caller's map, which must be non-null whenever both key and value are
     * non-empty; an empty key or value leaves it untouched.
     */
    public static Map<String, Object> addMapPar(Map<String, Object> params, String key, String value) {
        if (!CheckUtil.isEmpty(key) && !CheckUtil.isEmpty(value)) {
            params.put(key, value);
        }
        return params;
    }

    /**
     * The empty map here exists only for signing: the form fields stay in the builder, and
     * generateHeader falls back to the builder's "code"/"codeType" for the code headers.
     */
    public static <T> void requestPostFileData(PostFormBuilder stringOkHttpBuilder, String RequestURL, GenericsCallback<T> callback) {
        Map<String, Object> paramsMap = new HashMap<>();

        stringOkHttpBuilder.url(GetCompleteURL(RequestURL));
        stringOkHttpBuilder.mediaType(MediaType.parse("image/jpeg"));
        stringOkHttpBuilder.headers(generateHeader(paramsMap,stringOkHttpBuilder));
        RequestCall requestCall = stringOkHttpBuilder
                .build();
        requestCall.execute(callback);
    }


    /**
     * A null builder is replaced by a fresh one. When logged in, "code" and "codeType" are added
     * as form fields so generateHeader can pick them up through its builder fallback.
     */
    public static <T> void requestPostUpFileData(PostFormBuilder stringOkHttpBuilder, String RequestURL, GenericsCallback<T> callback) {
        if(null == stringOkHttpBuilder) {
            stringOkHttpBuilder = new PostFormBuilder();
        }
        if(CommonUtil.checkIsLogined()) {
            stringOkHttpBuilder.addParams("code",GSTokenEntity.getInstance().getJobNumber());
            stringOkHttpBuilder.addParams("codeType","1");
        }
        requestPostFileData(stringOkHttpBuilder, RequestURL, callback);
    }


    /**
     * Fills paramsMap with lowercase xapp* copies of the header values so the signature covers
     * them, then returns the X-APP-* header map; stringOkHttpBuilder may be null.
     */
    private static Map<String, String> generateHeader(Map<String, Object> paramsMap,PostFormBuilder stringOkHttpBuilder) {
        // The current time in milliseconds, as a string, is used both as the nonce and as the
        // timestamp, so the two fields always match.
        String StrNonce = System.currentTimeMillis() + "";
        String StrToken = "";
        String strMac =  (null == SystemUtils.getMAC() ? "mac" : SystemUtils.getMAC());
        String strUUID = (null == SystemUtils.getIMEI(MyApplication.getContext()) ? "uuid" : SystemUtils.getIMEI(MyApplication.getContext()));
        // With no token entity the token sent is "", and it is still signed and sent as a header.
        if (null == GSTokenEntity.getInstance()) {
            StrToken = "";
        } else {
            StrToken = GSTokenEntity.getInstance().getToken();
        }
        paramsMap.put("xappmac", strMac);  //设备信息MAC
        paramsMap.put("xappversion", CommonUtil.getVersionName()); //app版本号
        paramsMap.put("xapptoken", StrToken);  //用户票据
        paramsMap.put("xappplatform", "3");  //1ios 2web 3android
        paramsMap.put("xappkey", "ZUUL_ANDRIOD_APP_KEY");
        paramsMap.put("xappnonce", StrNonce);
        paramsMap.put("xappuuids", strUUID);
        paramsMap.put("xapptimes", StrNonce);

        // A "code" in the map wins; otherwise the builder's form field is used. This fallback is
        // what lets form uploads carry the code even though their signing map starts empty.
        if (!CheckUtil.isEmpty(paramsMap.get("code"))) {
            paramsMap.put("xappcode", paramsMap.get("code").toString());
        } else if (!CheckUtil.isEmpty(stringOkHttpBuilder) && !CheckUtil.isEmpty(stringOkHttpBuilder.getParams().get("code"))) {
            paramsMap.put("xappcode",stringOkHttpBuilder.getParams().get("code"));
        }

        if (!CheckUtil.isEmpty(paramsMap.get("codeType"))) {
            paramsMap.put("xappcodetype",paramsMap.get("codeType").toString());
        } else if (!CheckUtil.isEmpty(stringOkHttpBuilder) && !CheckUtil.isEmpty(stringOkHttpBuilder.getParams().get("codeType"))) {
            paramsMap.put("xappcodetype",stringOkHttpBuilder.getParams().get("codeType"));
        }

        // The header values repeat the xapp* entries above, with the same choice between map and
        // builder for code and codeType, so the headers match what was signed.
        Map<String, String> tmpHeadParams = new HashMap<>();
        tmpHeadParams.put("X-APP-MAC", strMac);
        tmpHeadParams.put("X-APP-VERSION", CommonUtil.getVersionName());
        tmpHeadParams.put("X-APP-TOKEN", StrToken);
        tmpHeadParams.put("X-APP-PLATFORM", "3");
        tmpHeadParams.put("X-APP-KEY", "ZUUL_ANDRIOD_APP_KEY");
        tmpHeadParams.put("X-APP-NONCE", StrNonce);
        tmpHeadParams.put("X-APP-UUIDS", strUUID);
        tmpHeadParams.put("X-APP-TIMES", StrNonce);
        if (!CheckUtil.isEmpty(paramsMap.get("code"))) {
            tmpHeadParams.put("X-APP-CODE", paramsMap.get("code").toString());
        } else if (!CheckUtil.isEmpty(stringOkHttpBuilder) && !CheckUtil.isEmpty(stringOkHttpBuilder.getParams().get("code"))) {
            tmpHeadParams.put("X-APP-CODE",stringOkHttpBuilder.getParams().get("code"));
        }

        if (!CheckUtil.isEmpty(paramsMap.get("codeType"))) {
            tmpHeadParams.put("X-APP-CODE-TYPE",paramsMap.get("codeType").toString());
        } else if (!CheckUtil.isEmpty(stringOkHttpBuilder) && !CheckUtil.isEmpty(stringOkHttpBuilder.getParams().get("codeType"))) {
            tmpHeadParams.put("X-APP-CODE-TYPE",stringOkHttpBuilder.getParams().get("codeType"));
        }
        // Computed last, so the signature covers the caller's parameters and every xapp* entry
        // added above, including xappcode and xappcodetype.
        tmpHeadParams.put("X-APP-SIGN", RsaUtils.getPrivateKey(paramsMap, null));
        return tmpHeadParams;
    }



    /**
     * Plain GET to an absolute URL through the shared client, with no base-host prefix, no code
     * parameters, no X-APP headers and no signature.
     */
    public static void requestGetJsonData(String url, StringCallback callback) {
        get()
                .url(url)
                .build()
                .execute(callback);
    }

    /**
     * 网络连接不成功Toast
     * @param e
     */
    private void noNetWorkToast(Exception e,String url) {
        // The toast appears only for exceptions that CommonUtil treats as network failures, on a
        // non-empty URL other than mURL. MainHandlerUtil posts it because this runs on OkHttp's
        // background thread.
        if (CommonUtil.isNetworkException(e) && !CheckUtil.isEmpty(url) && !url.equals(mURL)) {
            MainHandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showMsg(MyApplication.getContext(),"网络连接失败，请检查网络连接后重试");
                }
            });
        }
    }




}
