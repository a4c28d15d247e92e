package downloaddemo;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import download.DownloadTask;

import java.util.ArrayList;

/**
 * Holds the download tasks while the app runs. tasks stays null until the first connection loads
 * the saved rows.
 */
public class DownloadService extends Service {

    public interface DownloadCallback {
        void notifyDataChanged(int position);
    }

    public class DownloadBinder extends Binder {
        public final DownloadService service = DownloadService.this;
    }

    public ArrayList<DownloadTask> tasks;
    public DownloadCallback callback;
    public DatabaseManager databaseManager;
    public Downloader downloader;

    @Override
    public void onCreate() {
        super.onCreate();
        databaseManager = new DatabaseManager(this);
        downloader = new Downloader(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }
}
