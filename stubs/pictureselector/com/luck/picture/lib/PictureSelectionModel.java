// Stand-in for the PictureSelector library (com.luck.picture.lib), written from this app's calls:
// the options chained after openGallery(...), ending in forResult(requestCode).
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

public final class PictureSelectionModel {

    private final PictureSelector selector;
    private int selectionMode = PictureConfig.SINGLE;
    private int maxSelectNum = 1;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionModel selectionMode(int mode) {
        this.selectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int num) {
        this.maxSelectNum = num;
        return this;
    }

    /**
     * Opens Android's own picker for images; the answer comes back to the activity's
     * onActivityResult under requestCode.
     */
    public void forResult(int requestCode) {
        int max = selectionMode == PictureConfig.MULTIPLE ? Math.max(maxSelectNum, 0) : 1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (max > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        selector.startPicker(intent, requestCode, max);
    }
}
