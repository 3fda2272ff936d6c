/*
 * Wraps one OkHttpRequest and turns it into a Call on the shared OkHttpClient. execute first
 * builds the request and call, then runs the callback's onBefore on the main thread, then passes
 * itself to OkHttpUtils.execute. cancel does nothing until a call has been built.
 */
package operation.enmonster.com.gsoperation.gscommon.http.request;

import android.os.Looper;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.Platform;
import operation.enmonster.com.gsoperation.gscommon.http.callback.Callback;

/**
 * One built request, ready to be sent through the shared OkHttpClient.
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public Call buildCall() {
        request = okHttpRequest.generateRequest();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call;
    }

    /**
     * onBefore runs on the main thread before the call is queued; the result arrives through
     * OkHttpUtils.execute.
     */
    public void execute(final Callback callback) {
        // Each execute builds a new Request and Call and replaces any from an earlier build.
        buildCall();
        if (callback != null) {
            final Request sentRequest = request;
            final int id = okHttpRequest.getId();
            // On the main thread onBefore runs at once, before the call is handed on; from another
            // thread it goes through Platform, so it may run after that.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onBefore(sentRequest, id);
            } else {
                Platform.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBefore(sentRequest, id);
                    }
                });
            }
        }
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
