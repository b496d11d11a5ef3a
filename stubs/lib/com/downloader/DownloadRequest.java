/* Stand-in for PRDownloader's DownloadRequest (library not served): one download of url to dirPath/fileName,
   run on its own thread; the listeners are called on the main thread. */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    private final DownloadRequestBuilder mBuilder;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener mStartListener;
    /**
     * Set but never called, since this stub has no pause; PRDownloader calls it when
     * PRDownloader.pause stops a download.
     */
    private OnPauseListener mPauseListener;
    private OnCancelListener mCancelListener;
    private OnProgressListener mProgressListener;
    private volatile boolean mCancelled;
    private int mId;

    DownloadRequest(DownloadRequestBuilder builder) {
        mBuilder = builder;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) { mStartListener = listener; return this; }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) { mPauseListener = listener; return this; }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) { mCancelListener = listener; return this; }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) { mProgressListener = listener; return this; }

    public int getDownloadId() {
        return mId;
    }

    void cancel() {
        mCancelled = true;
    }

    public int start(final OnDownloadListener listener) {
        // Ids here count up from 1 within the process, so the same url, folder and file name get a
        // new id on each start; PRDownloader derives the id from those three values instead.
        mId = PRDownloader.sNextId.getAndIncrement();
        PRDownloader.sRequests.put(mId, this);
        if (mStartListener != null) mMain.post(mStartListener::onStartOrResume);
        new Thread(() -> run(listener), "PRDownloader-" + mId).start();
        return mId;
    }

    private void run(OnDownloadListener listener) {
        File target = new File(mBuilder.dirPath, mBuilder.fileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mBuilder.url).openConnection();
            if (PRDownloader.sConfig.connectTimeout > 0) connection.setConnectTimeout(PRDownloader.sConfig.connectTimeout);
            if (PRDownloader.sConfig.readTimeout > 0) connection.setReadTimeout(PRDownloader.sConfig.readTimeout);
            if (connection.getResponseCode() >= 400) throw new java.io.IOException("HTTP " + connection.getResponseCode());
            long total = connection.getContentLengthLong();
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    if (mCancelled) break;
                    out.write(buffer, 0, read);
                    done += read;
                    final Progress progress = new Progress(done, total);
                    if (mProgressListener != null) mMain.post(() -> mProgressListener.onProgress(progress));
                }
            } finally {
                connection.disconnect();
            }
            if (mCancelled) {
                target.delete();
                if (mCancelListener != null) mMain.post(mCancelListener::onCancel);
            } else {
                mMain.post(listener::onDownloadComplete);
            }
        } catch (Exception e) {
            final Error error = new Error(e.toString());
            mMain.post(() -> listener.onError(error));
        } finally {
            PRDownloader.sRequests.remove(mId);
        }
    }
}
