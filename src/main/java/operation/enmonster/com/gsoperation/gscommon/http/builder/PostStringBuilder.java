/*
 * Collects a text body and its media type through chained setters, then on build wraps them in a
 * POST body and hands it, with the url, tag, headers and id that this class does not declare
 * itself, to OkHttpRequest.
 */
package operation.enmonster.com.gsoperation.gscommon.http.builder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import operation.enmonster.com.gsoperation.gscommon.http.request.OkHttpRequest;
import operation.enmonster.com.gsoperation.gscommon.http.request.RequestCall;

/**
 * POST of one text body, plain text unless mediaType says otherwise.
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // A missing media type falls back to plain UTF-8 text and missing content to an empty
        // string, so RequestBody.create never gets null.
        RequestBody body = RequestBody.create(mediaType != null ? mediaType : MEDIA_TYPE_PLAIN,
                content != null ? content : "");
        return new OkHttpRequest(url, tag, headers, id, "POST", body).build();
    }
}
