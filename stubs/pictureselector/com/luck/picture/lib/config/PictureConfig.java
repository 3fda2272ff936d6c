// Stand-in for the PictureSelector library (com.luck.picture.lib), written from this app's calls:
// the selection modes passed to selectionMode(...).
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
