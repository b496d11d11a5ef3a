/*
 * Turns a view click into one call on a shared Listener, so one listener can serve many views.
 */
package com.pelronix.tkenterprise.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {
    final Listener mListener;

    /**
     * Fixed for each instance and passed back unchanged with every click, so the listener can tell
     * which source fired.
     */
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {

        void _internalCallbackOnClick(
                int sourceId,
                android.view.View callbackArg_0);
    }
}
