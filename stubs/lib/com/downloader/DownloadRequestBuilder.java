/* Stand-in for PRDownloader's DownloadRequestBuilder (library not served). */
package com.downloader;

/**
 * Keeps only url, directory and file name; PRDownloader's builder also sets tag, priority, headers
 * and timeouts.
 */
public class DownloadRequestBuilder {
    final String url;
    final String dirPath;
    final String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this);
    }
}
