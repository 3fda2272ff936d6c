package operation.enmonster.com.gsoperation.gscommon.http.builder;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import operation.enmonster.com.gsoperation.gscommon.http.request.OkHttpRequest;
import operation.enmonster.com.gsoperation.gscommon.http.request.RequestCall;

/**
 * POST whose whole body is one file.
 */
public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    private File file;
    private MediaType mediaType;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    public PostFileBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        if (file == null) {
            throw new IllegalArgumentException("the file can not be null !");
        }
        RequestBody body = RequestBody.create(mediaType != null ? mediaType : MEDIA_TYPE_STREAM, file);
        return new OkHttpRequest(url, tag, headers, id, "POST", body).build();
    }
}
