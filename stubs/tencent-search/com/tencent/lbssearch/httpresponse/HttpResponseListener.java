// Stand-in for the Tencent map search SDK's HttpResponseListener, written from the app's callers.
// The search stand-in calls it on the main looper.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {

    void onSuccess(int statusCode, BaseObject result);

    void onFailure(int statusCode, String message, Throwable throwable);
}
