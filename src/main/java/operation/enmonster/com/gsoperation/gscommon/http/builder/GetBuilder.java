package operation.enmonster.com.gsoperation.gscommon.http.builder;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import operation.enmonster.com.gsoperation.gscommon.http.request.OkHttpRequest;
import operation.enmonster.com.gsoperation.gscommon.http.request.RequestCall;

/**
 * GET request; params are appended to the address as query parameters.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        if (params != null && !params.isEmpty()) {
            url = appendParams(url, params);
        }
        return new OkHttpRequest(url, tag, headers, id, "GET", null).build();
    }

    protected String appendParams(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
