/*
 * Activity that only inflates activity_webview; EXTRA_URL is an intent-extra key that this class
 * never reads.
 */
package com.pelronix.tkenterprise.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelronix.tkenterprise.R

class WebViewActivity : AppCompatActivity() {
    companion object {
        val EXTRA_URL = "extra.url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
    }
}
