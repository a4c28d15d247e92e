package download;

import android.os.Environment;

import com.video.videobrowser.app.VideoApplaction;

import java.io.File;

/**
 * One download. path and size both hold the local file, which lies in the app's movies folder
 * under the task's name; cover holds the size text shown in the lists.
 */
public class DownloadTask {
    public String url;
    public String path;
    public String name;
    public String cover;
    public String size;
    public int progress;
    public boolean paused;

    public DownloadTask(String url, String name, int progress) {
        this.url = url;
        this.name = name;
        this.progress = progress;
        this.path = new File(VideoApplaction.instance.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name).getPath();
        this.size = path;
    }

    public DownloadTask(String url, String name, String sizeText) {
        this(url, name, 0);
        this.cover = sizeText;
    }

    @Override
    public String toString() {
        return "DownloadTask{url='" + url + "', name='" + name + "', progress=" + progress + '}';
    }
}
