package operation.enmonster.com.gsoperation.gscommon.http.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import operation.enmonster.com.gsoperation.gscommon.http.request.RequestCall;

/**
 * Common part of the request builders: address, tag, headers, params and id.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public abstract RequestCall build();
}
