/* Stand-in for the PRDownloader library (not served by any registry): keeps the configuration that the app sets at start. */
package com.downloader;

public class PRDownloaderConfig {
    public int readTimeout;
    public int connectTimeout;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PRDownloaderConfig mConfig = new PRDownloaderConfig();

        public Builder setReadTimeout(int readTimeout) {
            mConfig.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            mConfig.connectTimeout = connectTimeout;
            return this;
        }

        public PRDownloaderConfig build() {
            return mConfig;
        }
    }
}
