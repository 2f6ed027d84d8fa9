// Stand-in for PRDownloader (not served by the registry).
package com.downloader.request;

/**
 * Time-outs come only from the config; the library's builder also sets them per request.
 */
public class DownloadRequestBuilder {
    private final String url, dirPath, fileName;
    private final int readTimeout, connectTimeout;

    public DownloadRequestBuilder(String url, String dirPath, String fileName, int readTimeout, int connectTimeout) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName, readTimeout, connectTimeout);
    }
}
