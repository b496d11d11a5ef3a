/* Stand-in for the PRDownloader library (not served by any registry): keeps the configuration that the app
   sets at start and downloads a URL into a file on a background thread, reporting to the request's listeners
   on the main thread. */
package com.downloader;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PRDownloader {
    static PRDownloaderConfig sConfig = PRDownloaderConfig.newBuilder().build();
    static final Map<Integer, DownloadRequest> sRequests = new ConcurrentHashMap<>();
    static final AtomicInteger sNextId = new AtomicInteger(1);

    public static void initialize(Context context, PRDownloaderConfig config) {
        sConfig = config;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = sRequests.get(downloadId);
        if (request != null) request.cancel();
    }
}
