// Stand-in for the PictureSelector library (com.luck.picture.lib), written from this app's calls:
// create(activity).openGallery(...)...forResult(requestCode) asks Android's own picker for images,
// and obtainMultipleResult(data) turns the picker's answer into LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static Context appContext;
    private static int lastMaxSelectNum = Integer.MAX_VALUE;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /**
     * Only images are asked for (PictureMimeType.ofImage()).
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    void startPicker(Intent intent, int requestCode, int maxSelectNum) {
        lastMaxSelectNum = maxSelectNum;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picker's answer: one data Uri, or a ClipData when several were chosen. No answer (the
     * picker was cancelled) gives an empty list. At most the number allowed by the last request
     * is kept.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < uris.size() && i < lastMaxSelectNum; i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(toPath(uris.get(i), i));
            media.setMimeType(PictureMimeType.ofImage());
            media.setPictureType(typeOf(uris.get(i)));
            media.setPosition(i);
            media.setNum(i + 1);
            media.setChecked(true);
            result.add(media);
        }
        return result;
    }

    private static String typeOf(Uri uri) {
        String type = null;
        if (appContext != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            type = appContext.getContentResolver().getType(uri);
        }
        return type != null ? type : "image/jpeg";
    }

    /**
     * The app reads the path as a file (upload, "file://" + path in the viewer): a file Uri gives
     * its path, a content Uri is copied into the app's cache and gives the copy's path. If it
     * cannot be read, the Uri string is kept.
     */
    private static String toPath(Uri uri, int index) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (appContext != null && ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            File dir = new File(appContext.getCacheDir(), "picture_selector");
            dir.mkdirs();
            File copy = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    return copy.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            copy.delete();
        }
        return uri.toString();
    }
}
