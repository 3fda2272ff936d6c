/*
 * Holds the fixed settings of one request and turns them into a RequestCall wrapper or, on demand,
 * into the okhttp3.Request that wrapper sends. The constructor refuses a null url, so every later
 * step can rely on it.
 */
package operation.enmonster.com.gsoperation.gscommon.http.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * What a builder collected for one request: address, tag, headers, id, method and body. It turns
 * them into the okhttp3.Request that RequestCall sends.
 */
public class OkHttpRequest {
    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    private final int id;
    private final String method;
    private final RequestBody body;

    public OkHttpRequest(String url, Object tag, Map<String, String> headers, int id, String method, RequestBody body) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.id = id;
        this.method = method;
        this.body = body;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Headers are optional, entries with a null key or value are skipped, and header()
                // replaces any earlier value of the same name.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        // OkHttp checks method and body together: POST without a body, or GET with one, is
        // rejected.
        builder.method(method, body);
        return builder.build();
    }
}
