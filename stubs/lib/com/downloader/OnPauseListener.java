/* Stand-in for PRDownloader's OnPauseListener (library not served). */
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
