/* Stand-in for PRDownloader's Error (library not served): why a download failed. */
package com.downloader;

public class Error {
    private final String mMessage;

    public Error(String message) {
        mMessage = message;
    }

    public boolean isConnectionError() {
        return true;
    }

    @Override
    public String toString() {
        return "Error{" + mMessage + "}";
    }
}
