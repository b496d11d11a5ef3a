/* Stand-in for otaliastudios Autocomplete's RecyclerViewPresenter (library not served): the popup is a
   RecyclerView with the subclass's adapter. */
package com.otaliastudios.autocomplete;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewPresenter<T> extends AutocompletePresenter<T> {
    private RecyclerView mRecycler;

    public RecyclerViewPresenter(Context context) {
        super(context);
    }

    @Override
    protected View getView() {
        if (mRecycler == null) {
            mRecycler = new RecyclerView(getContext());
            // Here the layout manager is always a LinearLayoutManager, whereas the library asks
            // the overridable instantiateLayoutManager for it.
            mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecycler.setAdapter(instantiateAdapter());
        }
        return mRecycler;
    }

    protected final RecyclerView getRecyclerView() {
        return mRecycler;
    }

    protected abstract RecyclerView.Adapter<?> instantiateAdapter();
}
