// Stand-in for the PictureSelector library (com.luck.picture.lib), written from this app's calls:
// the media kind passed to openGallery(...). Only images are asked for.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
