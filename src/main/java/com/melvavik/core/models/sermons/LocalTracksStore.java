package com.melvavik.core.models.sermons;

import android.os.Handler;
import android.os.Looper;

import com.melvavik.demo.core.MidrangeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import su.whs.player.ITrackRecord;
import su.whs.player.ITrackRecordObserver;
import su.whs.player.TracksStore;

/**
 * Downloads tracks into the app's files, one background thread per track URI. A paused download
 * keeps its part file and resumes it with an HTTP Range request. Observers of a URI hear of its
 * progress and state changes on the main thread.
 */
public class LocalTracksStore implements TracksStore {
    private static final LocalTracksStore sInstance = new LocalTracksStore();

    /** The running and the paused downloads, by URI. */
    private final Map<String, Download> mDownloads = new ConcurrentHashMap<>();
    /** Each observer with the URI it follows; used on the main thread only. */
    private final Map<ITrackRecordObserver, String> mObservers = new HashMap<>();

    private static class Download {
        final String uri;
        volatile boolean paused;
        /** The thread that transfers it now; an earlier one stops when it sees another here. */
        volatile Thread thread;

        Download(String uri) {
            this.uri = uri;
        }
    }

    public static LocalTracksStore getInstance() {
        return sInstance;
    }

    /** Downloads uri from its first byte. */
    public void startDownloads(String uri, ITrackRecord record) {
        if (mDownloads.containsKey(uri)) {
            return;
        }
        partFile(uri).delete();
        Download download = new Download(uri);
        mDownloads.put(uri, download);
        run(download);
    }

    /** Stops the download of uri; its part stays for resumeDownload. */
    public void pauseDownload(String uri) {
        Download download = mDownloads.get(uri);
        if (download != null && !download.paused) {
            download.paused = true;
            notifyObservers(uri, -1, true);
        }
    }

    /** Continues the paused download of uri from the end of its part. */
    public void resumeDownload(String uri) {
        Download download = mDownloads.get(uri);
        if (download != null && download.paused) {
            download.paused = false;
            run(download);
        }
    }

    /** Stops any download of uri and deletes its file and part. */
    public void clearDownloads(String uri) {
        Download download = mDownloads.remove(uri);
        if (download != null) {
            download.paused = true;
        }
        partFile(uri).delete();
        file(uri).delete();
        notifyObservers(uri, -1, false);
    }

    public boolean isDownloaded(String uri) {
        return file(uri).isFile();
    }

    /** True while uri is downloading or paused. */
    public boolean isDownloading(String uri) {
        return mDownloads.containsKey(uri);
    }

    @Override
    public boolean isDownloadPaused(String uri) {
        Download download = mDownloads.get(uri);
        return download != null && download.paused;
    }

    public void subscribe(String uri, ITrackRecordObserver observer) {
        mObservers.put(observer, uri);
    }

    public void unsubscribe(ITrackRecordObserver observer) {
        mObservers.remove(observer);
    }

    /** The downloaded file of uri, in the app's files. */
    private File file(String uri) {
        try {
            File dir = new File(MidrangeApp.getInstance().getFilesDir(), "tracks");
            dir.mkdirs();
            return new File(dir, URLEncoder.encode(uri, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private File partFile(String uri) {
        return new File(file(uri).getPath() + ".part");
    }

    /**
     * Starts the thread that appends the rest of the track to its part, once the thread before
     * it has stopped writing (or has finished the track). A failed download becomes a paused one.
     */
    private void run(Download download) {
        Thread previous = download.thread;
        download.thread = new Thread(() -> {
            try {
                if (previous != null) {
                    previous.join();
                }
                if (mDownloads.get(download.uri) == download) {
                    transfer(download);
                }
            } catch (IOException | InterruptedException e) {
                if (download.thread == Thread.currentThread()) {
                    download.paused = true;
                    notifyObservers(download.uri, -1, true);
                }
            }
        }, "download " + download.uri);
        download.thread.start();
        notifyObservers(download.uri, -1, false);
    }

    private void transfer(Download download) throws IOException {
        File part = partFile(download.uri);
        long offset = part.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(download.uri).openConnection();
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        long total;
        try {
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " for " + download.uri);
            }
            if (status != HttpURLConnection.HTTP_PARTIAL) {
                offset = 0;
            }
            total = offset + connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part, offset > 0)) {
                byte[] buffer = new byte[8192];
                int percent = -1;
                for (int n; !download.paused && download.thread == Thread.currentThread()
                        && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    offset += n;
                    if (offset * 100 / total != percent && offset < total) {
                        percent = (int) (offset * 100 / total);
                        notifyObservers(download.uri, percent, false);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
        if (offset < total && !download.paused && download.thread == Thread.currentThread()) {
            throw new IOException("connection closed at byte " + offset + " of " + download.uri);
        }
        if (offset >= total && mDownloads.get(download.uri) == download) {
            part.renameTo(file(download.uri));
            mDownloads.remove(download.uri);
            notifyObservers(download.uri, 100, false);
        }
    }

    /**
     * Tells the observers of uri, on the main thread: the progress when percent is 0..100, then
     * that the state changed.
     */
    private void notifyObservers(String uri, int percent, boolean paused) {
        Runnable task = () -> {
            for (Map.Entry<ITrackRecordObserver, String> entry : new ArrayList<>(mObservers.entrySet())) {
                if (uri.equals(entry.getValue())) {
                    if (percent >= 0) {
                        entry.getKey().onDownload(percent, paused);
                    }
                    if (percent < 0 || percent == 100) {
                        entry.getKey().onUpdate();
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
