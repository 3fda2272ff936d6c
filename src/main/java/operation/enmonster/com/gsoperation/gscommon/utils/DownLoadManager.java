/*
 * Streams a URL's response body through the shared OkHttp client into a file named after the URL's
 * last path segment. Progress goes to an optional ProgressDialog. The call is synchronous, so the
 * calling thread waits until the file is fully written and every stream is closed.
 */
package operation.enmonster.com.gsoperation.gscommon.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;

/**
 * Downloads a file (the update package) into the app's external files folder, or its internal one
 * when there is no external storage. Must run off the main thread.
 */
public class DownLoadManager {
    /**
     * Divisor that turns byte counts into the megabyte units the dialog shows.
     */
    private static final int MB = 1024 * 1024;

    /**
     * The dialog's max and progress are set in whole megabytes, matching its "%1d M/%2d M" format.
     */
    public static File getFileFromServer(String url, ProgressDialog pd) throws Exception {
        Request request = new Request.Builder().url(url).build();
        Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
        ResponseBody body = response.body();
        // A failed status or a missing body closes the response and throws before any file is
        // opened.
        if (!response.isSuccessful() || body == null) {
            response.close();
            throw new IOException("download failed, response code " + response.code());
        }
        long total = body.contentLength();
        // contentLength is -1 when the server sends no length, and the dialog's max is then left
        // unchanged. The floor of 1 keeps a file under 1 MB from giving a max of 0: 300 KB gives
        // 0, raised to 1.
        if (pd != null && total > 0) {
            pd.setMax(Math.max(1, (int) (total / MB)));
        }
        // A file with the same name already in the folder is overwritten.
        File file = new File(getDownloadDir(), getFileName(url));
        InputStream is = body.byteStream();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            long done = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                done += len;
                if (pd != null) {
                    // Integer division, so progress moves only per whole megabyte: 2.5 MB received
                    // shows 2.
                    pd.setProgress((int) (done / MB));
                }
            }
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
            is.close();
            response.close();
        }
        return file;
    }

    private static File getDownloadDir() {
        Context context = MyApplication.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (CheckUtil.isEmpty(name)) {
            // Used when the URL path has no segments, so no name can be taken from it.
            name = "update.apk";
        }
        return name;
    }
}
