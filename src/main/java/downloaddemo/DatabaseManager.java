/*
 * Saves download tasks into Task.db's task table through one helper.
 */
package downloaddemo;

import android.content.ContentValues;
import android.content.Context;

import download.DatabaseHelper;
import download.DownloadTask;

/**
 * Keeps each task's row in the task table of Task.db.
 */
public class DatabaseManager {

    public final DatabaseHelper dbHelper;

    public DatabaseManager(Context context) {
        dbHelper = new DatabaseHelper(context, "Task.db", 1);
    }

    public synchronized void save(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("url", task.url);
        values.put("name", task.name);
        values.put("progress", task.progress);
        // replace on the url primary key updates an existing row instead of adding one;
        // synchronized so the download thread and other callers write one at a time.
        dbHelper.getWritableDatabase().replace("task", null, values);
    }
}
