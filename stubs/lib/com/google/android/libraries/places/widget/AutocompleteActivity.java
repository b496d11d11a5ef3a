/* Stand-in for Google Places' AutocompleteActivity (Google's place search cannot be reached here): it
   answers at once with RESULT_ERROR and a status saying that place search is not available. */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS_MESSAGE, "Place search is not available"));
        finish();
    }
}
