/* Stand-in for Google Places' AutocompleteActivityMode (service not reachable here). */
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }
