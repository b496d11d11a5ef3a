/* Stand-in for the PRDownloader library (not served by any registry): keeps the configuration that the app sets at start. */
package com.downloader;

import android.content.Context;

public class PRDownloader {
    static PRDownloaderConfig sConfig = PRDownloaderConfig.newBuilder().build();

    public static void initialize(Context context, PRDownloaderConfig config) {
        sConfig = config;
    }
}
