package operation.enmonster.com.gsoperation.gscommon.http.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import operation.enmonster.com.gsoperation.gscommon.responserparser.BaseParser;

/**
 * Result callback of one request. onBefore runs before the call is sent, parseNetworkResponse on
 * OkHttp's thread, and onResponse or onError followed by onAfter on the main thread.
 */
public abstract class Callback<T> extends BaseParser {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * Only a 2xx status goes on to parseNetworkResponse; anything else ends in onError.
     */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public static Callback CALLBACK_DEFAULT = new Callback() {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };
}
