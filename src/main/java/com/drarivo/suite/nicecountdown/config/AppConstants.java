package com.drarivo.suite.nicecountdown.config;

/**
 * Folder names under the storage root that DirHelper gives. The guide video's three names are one
 * folder, so the copy the splash makes on first install is the one the video screens play.
 */
public class AppConstants {

    public static final String DIR_NAME = "zuimei/count_down";
    public static final String APP_DIR_NAME = DIR_NAME;
    public static final String VIDEO_DIR = DIR_NAME;
    public static final String IMAGE_DIR = DIR_NAME + "/image";
    public static final String IMAGE_CACHE_DIR = DIR_NAME + "/photo";
    public static final String SHARE_CACHE_DIR = DIR_NAME + "/share";
}
