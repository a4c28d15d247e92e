/*
 * start looks a task up by URL in the service's list and downloads it on a new thread; download
 * streams the body to the task's path and routes every progress change through update, which saves
 * the row and then posts the list position to the main thread.
 */
package downloaddemo;

import android.util.Log;

import app.executor.MainThreadExecutor;

import download.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a task's URL into its file on a thread of its own. Each new whole percentage, and the
 * end, is saved to the task table and reported to the service's callback; a failure sets the
 * progress to -1.
 */
public class Downloader {

    public final DownloadService service;

    public Downloader(DownloadService service) {
        this.service = service;
    }

    public void start(String url) {
        // Needs service.tasks loaded; an unknown URL starts nothing, and the first matching task
        // wins.
        for (DownloadTask task : service.tasks) {
            if (task.url.equals(url)) {
                new Thread(() -> download(task), "download").start();
                return;
            }
        }
    }

    public void download(DownloadTask task) {
        update(task, 0);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
            // -1 when the server sends no length; percent then stays 0 until the end.
            long length = connection.getContentLengthLong();
            File file = new File(task.path);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Capped at 99 so 100 appears only after the streams close: 1024 of 2048 bytes
                    // gives 50.
                    int percent = length > 0 ? (int) Math.min(99, done * 100 / length) : 0;
                    if (percent != task.progress) {
                        update(task, percent);
                    }
                }
            }
            update(task, 100);
        } catch (Exception e) {
            Log.w("Downloader", "download failed: " + task.url, e);
            update(task, -1);
        }
    }

    public void update(DownloadTask task, int progress) {
        task.progress = progress;
        service.databaseManager.save(task);
        MainThreadExecutor.getInstance().execute(() -> {
            // Looked up on the main thread at run time; a task no longer in the list gives -1 and
            // is skipped.
            int position = service.tasks.indexOf(task);
            if (position >= 0 && service.callback != null) {
                service.callback.notifyDataChanged(position);
            }
        });
    }
}
