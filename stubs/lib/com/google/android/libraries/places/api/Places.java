/* Stand-in for Google Places (com.google.android.libraries.places; the served 6.x lacks this API and Google's
   service cannot be reached here): remembers the API key it was initialised with, which the place search sends. */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String sApiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        sApiKey = apiKey;
    }

    public static String getApiKey() {
        return sApiKey;
    }

    public static boolean isInitialized() {
        return sApiKey != null;
    }
}
