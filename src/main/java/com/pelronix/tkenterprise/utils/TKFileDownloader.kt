/*
 * An AsyncTask that takes no input and whose background step returns an empty string.
 */
package com.pelronix.tkenterprise.utils

import android.os.AsyncTask

class TKFileDownloader : AsyncTask<Void, Void, String>() {
    override fun doInBackground(vararg params: Void?): String {
        return ""
    }

}
