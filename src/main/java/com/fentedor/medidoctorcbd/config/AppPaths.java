package com.fentedor.medidoctorcbd.config;

import com.fentedor.maxim.util.FileUtil;

/**
 * Folders of the older screens on external storage, under the app's root folder.
 */
public final class AppPaths {

    /**
     * Pictures taken with the camera for upload (see util.CameraHelper).
     */
    public static final String IMAGE_DIR = FileUtil.imageFolderPath;

    private AppPaths() {
    }
}
