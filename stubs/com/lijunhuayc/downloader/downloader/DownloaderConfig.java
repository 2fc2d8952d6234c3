/*
 * Stand-in for lijunhuayc's EasyFileDownloader (not served by the registry): what to download, where to,
 * with how many threads, and who hears of it; build() gives the downloader.
 */
package com.lijunhuayc.downloader.downloader;

import android.content.Context;

import java.io.File;

public class DownloaderConfig {
    private int threadCount = 1;
    private String url;
    private File saveDir;
    private DownloadProgressListener progressListener;

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(File saveDir) {
        this.saveDir = saveDir;
    }

    public DownloadProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public WolfDownloader build(Context context) {
        return new WolfDownloader(context, this);
    }
}
