/* Stand-in for Google Places' Autocomplete (Google's place search cannot be reached here): builds the intent
   of the stand-in AutocompleteActivity and reads a place or a status back from a result intent. */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

public final class Autocomplete {
    static final String EXTRA_PLACE_ID = "places/id";
    static final String EXTRA_PLACE_NAME = "places/name";
    static final String EXTRA_PLACE_LAT = "places/lat";
    static final String EXTRA_PLACE_LNG = "places/lng";
    static final String EXTRA_STATUS_MESSAGE = "places/status";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = intent.hasExtra(EXTRA_PLACE_LAT)
                ? new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LAT, 0), intent.getDoubleExtra(EXTRA_PLACE_LNG, 0)) : null;
        return new Place(intent.getStringExtra(EXTRA_PLACE_ID), intent.getStringExtra(EXTRA_PLACE_NAME), latLng);
    }

    public static Status getStatusFromIntent(Intent intent) {
        String message = intent.getStringExtra(EXTRA_STATUS_MESSAGE);
        // The status code is always CommonStatusCodes.ERROR, with a fixed fallback text, where the
        // library returns whatever status its activity set.
        return new Status(CommonStatusCodes.ERROR, message != null ? message : "Place search is not available");
    }

    public static final class IntentBuilder {
        private final AutocompleteActivityMode mMode;
        private final List<Place.Field> mFields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            mMode = mode;
            mFields = fields;
        }

        /**
         * The requested fields are ignored, unlike the library, which returns only those fields.
         */
        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class).putExtra("places/mode", mMode.name());
        }
    }
}
