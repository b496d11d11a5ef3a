/* Stand-in for Google Places' AutocompleteActivity (the served Places 6.x lacks this API, and Google's place
   search cannot be reached here): a search box (id places_autocomplete_search_input) and the places whose
   name or address holds its text, looked up in the Google web services at the app's setting
   google_maps_api_url (place/textsearch/json). A tapped place is the result; a refused or failed search
   answers RESULT_ERROR with the reason. */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.libraries.places.api.Places;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    private LinearLayout mResults;
    private int mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The places/mode extra is never read, so OVERLAY looks the same as FULLSCREEN, unlike the
        // library.
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setId(getResources().getIdentifier("places_autocomplete_search_input", "id", getPackageName()));
        input.setHint("Search");
        input.setSingleLine(true);
        root.addView(input);
        mResults = new LinearLayout(this);
        mResults.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mResults);
        root.addView(scroll);
        setContentView(root);
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { search(s.toString().trim()); }
        });
    }

    private void search(String text) {
        int search = ++mSearch;
        mResults.removeAllViews();
        if (text.isEmpty()) return;
        String base = getSharedPreferences("TKPrefs", Context.MODE_PRIVATE).getString("google_maps_api_url", "https://maps.googleapis.com/maps/api/");
        String url = base + "place/textsearch/json?query=" + Uri.encode(text) + "&key=" + Uri.encode(String.valueOf(Places.getApiKey()));
        new Thread(() -> {
            JSONObject answer;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = c.getInputStream()) {
                    answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                } finally {
                    c.disconnect();
                }
            } catch (Exception e) {
                answer = null;
            }
            JSONObject found = answer;
            runOnUiThread(() -> { if (search == mSearch) show(found); });
        }).start();
    }

    private void show(JSONObject answer) {
        String status = answer == null ? "Place search failed" : answer.optString("status");
        if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
            setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS_MESSAGE, answer == null ? status : answer.optString("error_message", status)));
            finish();
            return;
        }
        JSONArray places = answer.optJSONArray("results");
        for (int i = 0; places != null && i < places.length(); i++) {
            JSONObject place = places.optJSONObject(i);
            JSONObject at = place.optJSONObject("geometry").optJSONObject("location");
            TextView row = new TextView(this);
            row.setText(place.optString("name"));
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(v -> {
                // The result always holds id, name and position, whichever fields were requested.
                setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE_ID, place.optString("place_id"))
                        .putExtra(Autocomplete.EXTRA_PLACE_NAME, place.optString("name"))
                        .putExtra(Autocomplete.EXTRA_PLACE_LAT, at.optDouble("lat")).putExtra(Autocomplete.EXTRA_PLACE_LNG, at.optDouble("lng")));
                finish();
            });
            mResults.addView(row);
        }
    }
}
