/* Stand-in for otaliastudios Autocomplete's AutocompletePresenter (library not served): supplies the popup's
   view, filters it by the query and reports the clicked item. */
package com.otaliastudios.autocomplete;

import android.content.Context;
import android.view.View;

public abstract class AutocompletePresenter<T> {
    private final Context mContext;
    private ClickProvider<T> mClickProvider;

    public AutocompletePresenter(Context context) {
        mContext = context;
    }

    protected final Context getContext() {
        return mContext;
    }

    protected abstract View getView();

    protected abstract void onQuery(CharSequence query);

    protected void onViewShown() {
    }

    protected void onViewHidden() {
    }

    protected final void dispatchClick(T item) {
        if (mClickProvider != null) mClickProvider.click(item);
    }

    void registerClickProvider(ClickProvider<T> provider) {
        mClickProvider = provider;
    }

    interface ClickProvider<T> {
        void click(T item);
    }
}
