// Stand-in for the Tencent map search SDK's TencentSearch, written from the app's callers. The
// map search is a web service, so the stand-in asks its host (SEARCH_HOST) over the app's own
// OkHttp client, whose interceptors a run uses to point that host at the stand-in backend. The
// JSON answer is parsed into the result object and handed to the listener on the main looper.
// The key, when the manifest carries one under "TencentMapSDK", goes with the query.
package com.tencent.lbssearch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;

public class TencentSearch {

    public static final String SEARCH_HOST = "https://apis.map.qq.com";
    public static final String PLACE_SEARCH_PATH = "/ws/place/v1/search";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void search(SearchParam param, final HttpResponseListener listener) {
        String url = SEARCH_HOST + PLACE_SEARCH_PATH + "?" + param.toQuery();
        String key = readKey();
        if (key != null) {
            url += "&key=" + key;
        }
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliverFailure(listener, -1, String.valueOf(e.getMessage()), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        deliverFailure(listener, code, "HTTP " + code, null);
                        return;
                    }
                    final SearchResultObject result = new Gson().fromJson(body, SearchResultObject.class);
                    if (result == null) {
                        deliverFailure(listener, code, "empty answer", null);
                    } else if (result.status != 0) {
                        deliverFailure(listener, result.status, result.message, null);
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(code, (BaseObject) result);
                            }
                        });
                    }
                } catch (Exception e) {
                    deliverFailure(listener, code, String.valueOf(e.getMessage()), e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverFailure(final HttpResponseListener listener, final int code, final String message, final Throwable throwable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, message, throwable);
            }
        });
    }

    private String readKey() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object key = info.metaData.get("TencentMapSDK");
                return key == null ? null : key.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // No key: the query goes without one.
        }
        return null;
    }
}
