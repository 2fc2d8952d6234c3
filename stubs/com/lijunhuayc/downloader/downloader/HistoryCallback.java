/*
 * Stand-in for lijunhuayc's EasyFileDownloader (not served by the registry): what an earlier, unfinished
 * download of the same file left (0, 0 when nothing).
 */
package com.lijunhuayc.downloader.downloader;

public interface HistoryCallback {
    void onReadHistory(int downloadSize, int totalSize);
}
