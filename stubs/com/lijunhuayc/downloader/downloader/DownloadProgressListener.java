/*
 * Stand-in for lijunhuayc's EasyFileDownloader (not served by the registry): what a download reports,
 * always on the main thread.
 */
package com.lijunhuayc.downloader.downloader;

public interface DownloadProgressListener {
    /** the size of the file in bytes, once known */
    void onTotalSize(int totalSize);

    /** bytes downloaded so far, percent 0..100, speed in KB/s */
    void onProgress(int downloadSize, float percent, float speed);

    void onPaused();

    void onStopped();

    /** the path of the downloaded file */
    void onComplete(String path);

    void onFailed();
}
