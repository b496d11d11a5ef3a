/* Stand-in for otaliastudios Autocomplete's AutocompleteCallback (library not served). */
package com.otaliastudios.autocomplete;

import android.text.Editable;

public interface AutocompleteCallback<T> {
    boolean onPopupItemClicked(Editable editable, T item);

    void onPopupVisibilityChanged(boolean shown);
}
