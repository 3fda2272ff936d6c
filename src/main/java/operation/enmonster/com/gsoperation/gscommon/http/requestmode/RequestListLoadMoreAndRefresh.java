/*
 * Pages through a list endpoint, serving both pull-to-refresh and load-more. doRequest drops calls
 * that repeat an in-flight or finished page, writes pageIndex into the caller's params and posts
 * them as JSON. The anonymous callback picks the refresh or next-page notice, parses the reply and
 * on success reads totalPage, sets hasNext and advances pageIndex. requestingPageIndex and
 * lastPageIndex are shared between doRequest and the callback, and a refresh is made by calling
 * setPageIndex(firstPage) before doRequest.
 */
package operation.enmonster.com.gsoperation.gscommon.http.requestmode;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.responserparser.BaseParser;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：供app列表加载更多数据、又可以下拉刷新
 */
public class RequestListLoadMoreAndRefresh extends
        BaseParser {
    public static final String PAGEINDEX = "pageIndex";
    public static final String PAGESIZE = "pageSize";
    public static final String TOTALCOUNT = "totalCount";
    public static final String CURRENTPAGE = "currentPage";
    public static final String TOTALPAGE = "totalPage";
    private int pageIndex;
    private int pageSize;

    /**
     * Set from totalPage after each successful page; while false, no page past firstPage is
     * requested.
     */
    private boolean hasNext;

    /**
     * 上次请求成功的页码，避免同一页重复请求
     */
    private int lastPageIndex = -1;

    /**
     * 正在请求的页码，-1表示当前没有请求
     */
    private int requestingPageIndex = -1;

    private boolean isLoadMore;

    private int firstPage;

    private int totalPage;

    private OnListRequestListener onListRequestListener;

    private String requestUrl;

    /**
     * @param firstPage           //第一页页码是几
     * @param requestUrl          //接口路径
     * @param onListRequestListener
     */
    public RequestListLoadMoreAndRefresh(int firstPage, String requestUrl, OnListRequestListener onListRequestListener) {
        this.firstPage = firstPage;
        this.requestUrl = requestUrl;
        this.onListRequestListener = onListRequestListener;
        setPageIndex(firstPage);//初始化加载第一页数据
    }

    /**
     * A call is dropped if pageIndex, other than firstPage, equals the last successful page, if it
     * is past firstPage and hasNext is false, or if that page is already being requested.
     */
    public void doRequest(Map<String, Object> paramsMap) {
        if (this.pageIndex != firstPage && this.pageIndex == lastPageIndex)
            return;
        if (this.pageIndex > firstPage && hasNext == false)
            return;
        if (this.pageIndex == requestingPageIndex)
            return;
        // Marked before sending so a second call for the same page while this one is in flight is
        // dropped by the check above.
        requestingPageIndex = pageIndex;
        // The page number is written into the caller's own map as a string, replacing any earlier
        // pageIndex entry.
        paramsMap.put(PAGEINDEX, "" + pageIndex);
        OkHttpUtils.requestPostJsonData(MyApplication.getContext(), paramsMap, requestUrl, new GenericsCallback<String>
                (new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Because pageIndex advances only on success, a retried failed page gets the same
                // refresh or next-page notice as before.
                if (firstPage == pageIndex) {//说明是下拉刷新
                    onListRequestListener.onHeaderRefresh();
                } else {//加载更多
                    onListRequestListener.onNextPageRequest();
                }

            }

            @Override
            public void onResponse(String response, int id) {
                // Cleared first so the same page can be requested again whether this response
                // succeeds or fails.
                requestingPageIndex = -1;
                try {
                    JSONObject jobj = new JSONObject(response);
                    // The qualified call runs the outer parser's parse rather than the callback's
                    // own inherited parse.
                    RequestListLoadMoreAndRefresh.this.parse(jobj);
                    if (getResultSuccess()) {
                        // A null totalPage becomes -1, so hasNext is false after the first page.
                        // With firstPage 1 and totalPage 3, page 1 sets hasNext true and pageIndex
                        // 2. Page 3 then sets hasNext false and pageIndex 4, so the next doRequest
                        // is dropped.
                        totalPage = jobj.isNull(TOTALPAGE) ? -1 : jobj.getInt(TOTALPAGE);
                        hasNext = pageIndex < totalPage;
                        lastPageIndex = pageIndex;
                        pageIndex++;
                        onListRequestListener.onResponse(response);
                    } else {
                        onListRequestListener.onResponseError(getResponseMsg());//获取列表信息失败调用
                    }
                } catch (JSONException e) {
                    Log.i("wx", ">>JSON解析异常>>");
                    // A non-JSON body or a non-integer totalPage ends here, leaving pageIndex and
                    // hasNext unchanged.
                    onListRequestListener.onError(e);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                requestingPageIndex = -1;
                onListRequestListener.onError(e);
            }
        });
    }

    /**
     * 获取第一页页码是几
     *
     * @return
     */
    public int getFirstPage() {
        return firstPage;
    }

    /**
     * 设置第一页是几
     *
     * @param firstPage
     */
    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }


    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 列表请求状态回调
     */
    public interface OnListRequestListener {

        void onHeaderRefresh();

        void onNextPageRequest();

        void onResponse(String response);

        void onResponseError(String responseMsg);

        void onError(Exception e);
    }

    /**
     * lastPageIndex is not reset here, but doRequest's first check exempts firstPage, so resetting
     * to firstPage always allows a refresh.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public void setOnListRequestListener(OnListRequestListener onListRequestListener) {
        this.onListRequestListener = onListRequestListener;
    }
}
