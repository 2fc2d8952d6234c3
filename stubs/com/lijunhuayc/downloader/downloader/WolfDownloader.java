/*
 * Stand-in for lijunhuayc's EasyFileDownloader (not served by the registry): a real, small HTTP downloader.
 * start() downloads config.url on background threads into config.saveDir under the URL's file name. When the
 * server gives a Content-Length and accepts byte ranges, the file is fetched in threadCount ranged parts, and
 * what each part has done is kept in "<name>.cfg" beside it, so an interrupted download goes on where it
 * stopped; otherwise it is one stream. Total size, progress, completion and failure reach the listener on the
 * main thread.
 */
package com.lijunhuayc.downloader.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLongArray;
import java.util.concurrent.atomic.AtomicReference;

public class WolfDownloader {
    private static final int REPORT_MS = 300;

    private final String url;
    private final int threadCount;
    private final DownloadProgressListener listener;
    private final File target;
    private final File temp;
    private final File recordFile;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean started;
    private long lastBytes;
    private long lastTime;

    WolfDownloader(Context context, DownloaderConfig config) {
        url = config.getUrl();
        threadCount = Math.max(1, config.getThreadCount());
        listener = config.getProgressListener();
        File dir = config.getSaveDir() != null ? config.getSaveDir() : context.getCacheDir();
        target = new File(dir, fileName(url));
        temp = new File(dir, target.getName() + ".tmp");
        recordFile = new File(dir, target.getName() + ".cfg");
    }

    /** Tells the callback, right away, what an earlier unfinished download of this file left. */
    public WolfDownloader setHistoryCallback(HistoryCallback callback) {
        Record record = Record.read(recordFile, url);
        if (callback != null) {
            if (record != null && temp.exists()) {
                callback.onReadHistory((int) record.done(), (int) record.total);
            } else {
                callback.onReadHistory(0, 0);
            }
        }
        return this;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        new Thread(this::download, "WolfDownloader").start();
    }

    private void download() {
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            HttpURLConnection probe = open(null);
            long total = probe.getContentLengthLong();
            boolean ranges = "bytes".equalsIgnoreCase(probe.getHeaderField("Accept-Ranges"));
            if (total > 0) {
                final int size = (int) total;
                onMain(() -> listener.onTotalSize(size));
            }
            lastTime = SystemClock.elapsedRealtime();
            if (total > 0 && ranges) {
                probe.disconnect();
                downloadInParts(total);
            } else {
                downloadInOne(probe, total);
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            recordFile.delete();
            final String path = target.getAbsolutePath();
            onMain(() -> listener.onComplete(path));
        } catch (IOException | RuntimeException e) {
            onMain(listener::onFailed);
        }
    }

    private void downloadInOne(HttpURLConnection connection, long total) throws IOException {
        recordFile.delete();
        byte[] buffer = new byte[8192];
        long done = 0;
        long lastReport = SystemClock.elapsedRealtime();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (SystemClock.elapsedRealtime() - lastReport >= REPORT_MS) {
                    lastReport = SystemClock.elapsedRealtime();
                    report(done, total);
                }
            }
        } finally {
            connection.disconnect();
        }
        report(done, total);
    }

    private void downloadInParts(long total) throws IOException {
        Record record = Record.read(recordFile, url);
        int parts = (int) Math.min(threadCount, total);
        if (record == null || record.total != total || record.start.length != parts || !temp.exists()) {
            record = new Record(url, total, parts);
        }
        try (RandomAccessFile file = new RandomAccessFile(temp, "rw")) {
            file.setLength(total);
        }
        final Record r = record;
        final AtomicLongArray done = new AtomicLongArray(r.done);
        lastBytes = sum(done); // speed counts only what this run fetches
        final AtomicReference<IOException> failure = new AtomicReference<>();
        Thread[] threads = new Thread[parts];
        for (int i = 0; i < parts; i++) {
            final int part = i;
            threads[i] = new Thread(() -> {
                try {
                    downloadPart(r, part, done);
                } catch (IOException e) {
                    failure.compareAndSet(null, e);
                }
            }, "WolfDownloader-" + i);
            threads[i].start();
        }
        for (Thread thread : threads) {
            while (thread.isAlive()) {
                try {
                    thread.join(REPORT_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    failure.compareAndSet(null, new IOException("interrupted"));
                    break;
                }
                r.save(recordFile, done);
                report(sum(done), total);
            }
        }
        r.save(recordFile, done);
        if (failure.get() != null) {
            throw failure.get();
        }
        report(sum(done), total);
    }

    private void downloadPart(Record r, int part, AtomicLongArray done) throws IOException {
        long from = r.start[part] + done.get(part);
        if (from > r.end[part]) {
            return;
        }
        HttpURLConnection connection = open("bytes=" + from + "-" + r.end[part]);
        try (InputStream in = connection.getInputStream();
             RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("range not served: " + connection.getResponseCode());
            }
            out.seek(from);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done.addAndGet(part, n);
            }
        } finally {
            connection.disconnect();
        }
        if (r.start[part] + done.get(part) <= r.end[part]) {
            throw new IOException("part " + part + " ended early");
        }
    }

    private HttpURLConnection open(String range) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Accept-Encoding", "identity");
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        int code = connection.getResponseCode();
        if (code >= 400) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection;
    }

    private void report(long done, long total) {
        long now = SystemClock.elapsedRealtime();
        float seconds = Math.max(now - lastTime, 1) / 1000f;
        final float speed = Math.round((done - lastBytes) / 1024f / seconds * 10f) / 10f;
        lastBytes = done;
        lastTime = now;
        final int size = (int) done;
        final float percent = total > 0 ? done * 100f / total : 0f;
        onMain(() -> listener.onProgress(size, percent, speed));
    }

    private void onMain(Runnable call) {
        if (listener != null) {
            main.post(call);
        }
    }

    private static long sum(AtomicLongArray values) {
        long total = 0;
        for (int i = 0; i < values.length(); i++) {
            total += values.get(i);
        }
        return total;
    }

    private static String fileName(String url) {
        String path = url == null ? "" : url;
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            // keep it as it is
        }
        return name.isEmpty() ? "download" : name;
    }

    /** What each ranged part covers and has done, kept in "<name>.cfg". */
    private static final class Record {
        final String url;
        final long total;
        final long[] start;
        final long[] end;
        final long[] done;

        Record(String url, long total, int parts) {
            this.url = url;
            this.total = total;
            start = new long[parts];
            end = new long[parts];
            done = new long[parts];
            long size = total / parts;
            for (int i = 0; i < parts; i++) {
                start[i] = i * size;
                end[i] = i == parts - 1 ? total - 1 : (i + 1) * size - 1;
            }
        }

        long done() {
            long sum = 0;
            for (long d : done) sum += d;
            return sum;
        }

        static Record read(File file, String url) {
            if (!file.exists()) {
                return null;
            }
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
                if (!String.valueOf(url).equals(p.getProperty("url"))) {
                    return null;
                }
                Record r = new Record(url, Long.parseLong(p.getProperty("total")),
                        Integer.parseInt(p.getProperty("parts")));
                for (int i = 0; i < r.start.length; i++) {
                    r.done[i] = Long.parseLong(p.getProperty("done." + i, "0"));
                }
                return r;
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        synchronized void save(File file, AtomicLongArray progress) {
            Properties p = new Properties();
            p.setProperty("url", url);
            p.setProperty("total", Long.toString(total));
            p.setProperty("parts", Integer.toString(start.length));
            for (int i = 0; i < start.length; i++) {
                done[i] = progress.get(i);
                p.setProperty("done." + i, Long.toString(done[i]));
            }
            try (OutputStream out = new FileOutputStream(file)) {
                p.store(out, "WolfDownloader");
            } catch (IOException e) {
                // the download goes on; only a later resume loses this
            }
        }
    }
}
