package com.pelronix.tkenterprise.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * AsyncTask's contract: onPreExecute and onPostExecute on the main thread, doInBackground on a
 * background thread, onCancelled instead of onPostExecute after cancel, onProgressUpdate on the
 * main thread for each publishProgress. Written in Java because subclasses override the callbacks
 * with both nullable and non-null parameter types.
 */
public abstract class CoRoutineAsyncTask<Params, Progress, Result> {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(aRunnable -> {
        Thread aThread = new Thread(aRunnable, "CoRoutineAsyncTask");
        aThread.setDaemon(true);
        return aThread;
    });

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private volatile boolean mCancelled;
    private Future<?> mFuture;

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params);

    @SuppressWarnings("unchecked")
    public void onProgressUpdate(Progress... values) {
    }

    public void onPostExecute(Result result) {
    }

    public void onCancelled(Result result) {
    }

    public final boolean isCancelled() {
        return mCancelled;
    }

    @SafeVarargs
    public final void publishProgress(Progress... values) {
        mMain.post(() -> onProgressUpdate(values));
    }

    @SafeVarargs
    public final void execute(Params... params) {
        mMain.post(() -> {
            onPreExecute();
            mFuture = BACKGROUND.submit(() -> {
                Result aOutcome = null;
                try {
                    aOutcome = doInBackground(params);
                } catch (Exception anException) {
                    Log.w("CoRoutineAsyncTask", "doInBackground failed", anException);
                    mCancelled = true;
                }
                final Result aResult = aOutcome;
                mMain.post(() -> {
                    if (mCancelled) onCancelled(aResult); else onPostExecute(aResult);
                });
            });
        });
    }

    /** Marks the task cancelled (onCancelled replaces onPostExecute); with true the background thread is interrupted too. */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
        if (mayInterruptIfRunning && mFuture != null) mFuture.cancel(true);
        return true;
    }
}
