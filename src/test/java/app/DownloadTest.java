/*
 * Drives the download feature end to end under Robolectric: a MediaItem posted on the default
 * EventBus makes the bound DownloadService add a DownloadTask, which fetches from a local HTTP
 * server into a file while the home list, the download tab's progress list and SQLite follow its
 * progress. Finished tasks become TaskRecord rows read through DbManager, which the Completed list
 * shows, opens and deletes. Each test runs on a fresh activity; Host resets the static singletons
 * afterwards, and the service must be bound before an activity starts.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.DbManager;
import app.db.UpgradingDbHelper;
import app.dialog.DeleteDialog;
import app.task.model.MediaItem;
import app.task.model.TaskRecord;
import app.ui.fragment.CompletedFragment;
import app.ui.fragment.DownloadFragment;
import app.ui.fragment.HomeFragment;

import com.video.videobrowser.R;
import com.video.videobrowser.activity.MainActivity;

import download.DatabaseHelper;
import download.DownloadTask;
import downloaddemo.DownloadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends Host {

    /**
     * The real service bound in setUp, whose tasks list and database the tests read directly.
     */
    DownloadService service;
    MainActivity main;
    String base;

    @Before
    public void setUp() throws Exception {
        service = Host.bindDownloadService();
        // Base URL of a server holding a 20000-byte and a 300-byte file; every other path, such as
        // /v/missing.mp4, answers 404, which is how the failure tests get a failing download.
        base = Host.serve(Map.of("/v/clip.mp4", new byte[20000], "/v/other.mp4", new byte[300]));
    }

    void open() {
        // The 1500 ms idle runs the lists' one-second delayed updates at least once before a test
        // looks at rows.
        main = Host.start(MainActivity.class, null);
        Host.idleFor(1500);
    }

    /** Posts what a subscriber's DownloadDialog posts, then waits for the download to end. */
    DownloadTask download(String url) throws Exception {
        EventBus.getDefault().post(new MediaItem(3, url, "19.5 kB"));
        // Taken right after the post because the service appends the task synchronously on the
        // posting thread; the last element is the new one.
        DownloadTask task = service.tasks.get(service.tasks.size() - 1);
        // Polls every 10 ms, for at most 1000 rounds (about ten seconds), while any live thread is
        // named "download", then idles the main looper so the UI and database updates it posted
        // are run.
        for (int i = 0; i < 1000 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("download")); i++) {
            Thread.sleep(10);
        }
        Host.idleFor(500);
        return task;
    }

    RecyclerView homeList() {
        return ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home")).recyclerView;
    }

    DownloadFragment openDownloadTab() {
        // Child 1 of the bottom bar is the download tab.
        main.homeBarLayout.getChildAt(1).performClick();
        Host.idleFor(1500);
        return (DownloadFragment) main.getSupportFragmentManager().findFragmentByTag("download");
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    int savedProgress(String url) {
        SQLiteDatabase db = service.databaseManager.dbHelper.getReadableDatabase();
        // assertTrue on moveToFirst makes a missing row fail the test instead of reading a
        // default.
        try (Cursor cursor = db.rawQuery("select progress from task where url = ?", new String[]{url})) {
            assertTrue(cursor.moveToFirst());
            return cursor.getInt(0);
        }
    }

    @Test
    public void mediaItemDownloadsIntoFileAndItsRowReaches100() throws Exception {
        open();
        DownloadTask task = download(base + "/v/clip.mp4");
        // The file on disk holds exactly the 20000 bytes served for clip.mp4.
        assertEquals(20000, new File(task.path).length());
        View row = homeList().getChildAt(0);
        assertEquals("clip.mp4", text(row, R.id.progress_name));
        assertEquals("19.5 kB", text(row, R.id.progress_size));
        // Row text, bar and stored progress all reach 100, so the last report is applied to the
        // view and to the task table.
        assertEquals("downloading :100%", text(row, R.id.progress_speed));
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.seek_bar)).getProgress());
        assertEquals(100, savedProgress(task.url));
    }

    @Test
    public void urlAlreadyListedOnlyToasts() throws Exception {
        open();
        // Posted twice without waiting: the second post finds the URL already in service.tasks,
        // adds nothing and only shows the toast.
        EventBus.getDefault().post(new MediaItem(3, base + "/v/missing.mp4", "1 kB"));
        EventBus.getDefault().post(new MediaItem(3, base + "/v/missing.mp4", "1 kB"));
        assertEquals(1, service.tasks.size());
        assertEquals("任务已经存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedUrlShowsFailure() throws Exception {
        open();
        DownloadTask task = download(base + "/v/missing.mp4");
        // A 404 leaves progress at -1 in memory and in the task table, and the row shows the
        // failure text instead of a percentage.
        assertEquals(-1, task.progress);
        assertEquals("下载失败", text(homeList().getChildAt(0), R.id.progress_speed));
        assertEquals(-1, savedProgress(task.url));
    }

    @Test
    public void secondTaskIsInsertedAtTheEndOfTheList() throws Exception {
        open();
        download(base + "/v/missing.mp4");
        // A progress report of the first task just before the second one starts.
        main.notifyDataChanged(0);
        Host.idleFor(500);
        download(base + "/v/missing2.mp4");
        RecyclerView list = homeList();
        // Two rows with the new task at index 1 show it is appended after the existing one.
        assertEquals(2, list.getChildCount());
        assertEquals("missing2.mp4", text(list.getChildAt(1), R.id.progress_name));
    }

    @Test
    public void savedTasksReachHomeAndTheLaterProgressList() {
        // Seeds Task.db before any activity exists so the service loads this saved task when the
        // UI starts; progress 40 should come back unchanged.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "Task.db", 1).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", "http://127.0.0.1:1/a.mp4");
        values.put("name", "a.mp4");
        values.put("progress", 40);
        db.insert("task", null, values);
        db.close();
        open();
        assertEquals(1, service.tasks.size());
        assertEquals("a.mp4", text(homeList().getChildAt(0), R.id.progress_name));

        RecyclerView progressList = openDownloadTab().progressFragment.recyclerView;
        assertEquals(1, progressList.getChildCount());
        // The download tab's progress list shows the same saved task with its stored 40%.
        assertEquals("downloading :40%", text(progressList.getChildAt(0), R.id.progress_speed));
        // A download started later joins the same list.
        EventBus.getDefault().post(new MediaItem(3, "http://127.0.0.1:1/b.mp4", "1 kB"));
        // 1500 ms covers the one-second refresh that pulls the new task into the already open
        // progress list.
        Host.idleFor(1500);
        assertEquals(2, progressList.getChildCount());
    }

    @Test
    public void finishedTaskIsRecordedOnceThenLeavesTheList() throws Exception {
        open();
        DownloadTask task = download(base + "/v/clip.mp4");
        // The row is bound again before its removal: still one record.
        homeList().getAdapter().notifyItemChanged(0);
        Host.idleFor(100);
        List<TaskRecord> records = DbManager.getInstance().dbBeanDao.loadAll();
        assertEquals(1, records.size());
        assertEquals(task.path, records.get(0).path);
        assertEquals(task.path, records.get(0).size);
        assertEquals("clip.mp4", records.get(0).name);
        assertEquals("19.5 kB", records.get(0).cover);
        // After a further second the finished task is gone from the service and from the home
        // list.
        Host.idleFor(1000);
        assertTrue(service.tasks.isEmpty());
        assertEquals(0, homeList().getChildCount());
    }

    CompletedFragment openCompleted() {
        DownloadFragment tab = openDownloadTab();
        Host.click(tab, R.id.down_completed);
        Host.idleFor(100);
        return tab.completedFragment;
    }

    TaskRecord record(String name) throws Exception {
        // An empty file in the app's external files dir gives the record a real path, which the
        // open-file test needs for a content URI.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        file.createNewFile();
        TaskRecord record = new TaskRecord(null, file.getPath(), name, "3 MB", file.getPath());
        DbManager.getInstance().dbBeanDao.insert(record);
        return record;
    }

    @Test
    public void completedListShowsRecordsOrTheEmptyImage() throws Exception {
        open();
        CompletedFragment empty = openCompleted();
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        // With no records the empty image shows and the list gets no adapter at all.
        assertNull(empty.recyclerView.getAdapter());

        record("done.mp4");
        // A new MainActivity is started so the Completed list is built again after the insert.
        main = Host.start(MainActivity.class, null);
        Host.idleFor(1500);
        CompletedFragment completed = openCompleted();
        assertEquals(View.GONE, completed.emptyView.getVisibility());
        View row = completed.recyclerView.getChildAt(0);
        assertEquals("done.mp4", text(row, R.id.progress_name));
        assertEquals("3 MB", text(row, R.id.progress_size));
    }

    @Test
    public void tappingACompletedRowOpensItsFile() throws Exception {
        record("done.mp4");
        open();
        openCompleted().recyclerView.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        // The file is handed out through the app's FileProvider authority with read permission
        // only.
        assertEquals("com.video.videobrowser.fileProvider", intent.getData().getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }

    @Test
    public void deletingACompletedRecordAsksFirst() throws Exception {
        record("keep.mp4");
        open();
        CompletedFragment completed = openCompleted();
        // Leaves a data change pending layout, so the first tap on delete is ignored and opens no
        // dialog; after idling 100 ms the layout has run and taps work.
        completed.adapter.notifyDataSetChanged();
        completed.recyclerView.getChildAt(0).findViewById(R.id.progress_delete).performClick();
        assertNull(Host.dialog(main, DeleteDialog.class));
        Host.idleFor(100);
        completed.recyclerView.getChildAt(0).findViewById(R.id.progress_delete).performClick();
        // Cancel keeps the record; only the OK button below removes it from the dao and from the
        // adapter.
        Host.click(Host.dialog(main, DeleteDialog.class), R.id.cancle);
        assertEquals(1, DbManager.getInstance().dbBeanDao.count());

        completed.recyclerView.getChildAt(0).findViewById(R.id.progress_delete).performClick();
        Host.click(Host.dialog(main, DeleteDialog.class), R.id.ok);
        assertEquals(0, DbManager.getInstance().dbBeanDao.count());
        assertEquals(0, completed.adapter.getItemCount());
    }

    @Test
    public void deletingAProgressRowRemovesIt() throws Exception {
        open();
        download(base + "/v/missing.mp4");
        // A tap while a change waits for layout does nothing.
        homeList().getAdapter().notifyDataSetChanged();
        homeList().getChildAt(0).findViewById(R.id.progress_delete).performClick();
        assertNull(Host.dialog(main, DeleteDialog.class));
        Host.idleFor(100);
        homeList().getChildAt(0).findViewById(R.id.progress_delete).performClick();
        Host.click(Host.dialog(main, DeleteDialog.class), R.id.ok);
        assertEquals(0, homeList().getAdapter().getItemCount());
    }

    @Test
    public void subTabsSwitchTheChildListAndTheirLook() {
        open();
        DownloadFragment tab = openDownloadTab();
        assertFalse(tab.progressFragment.isHidden());
        Host.click(tab, R.id.down_completed);
        assertTrue(tab.progressFragment.isHidden());
        assertFalse(tab.completedFragment.isHidden());
        // The selected sub-tab text is opaque near-black and the other one translucent black.
        assertEquals(0xFF02070B, tab.completedTab.getCurrentTextColor());
        assertEquals(0x52000000, tab.progressTab.getCurrentTextColor());
        Host.click(tab, R.id.down_progress);
        assertFalse(tab.progressFragment.isHidden());
        assertTrue(tab.completedFragment.isHidden());
        assertEquals(0xFF02070B, tab.progressTab.getCurrentTextColor());
    }

    @Test
    public void schemaUpgradeDropsAndRecreatesRecords() throws Exception {
        record("old.mp4");
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("info.db", 0, null);
        // Runs the upgrade from version 1 to 2 on info.db directly; the count query afterwards
        // shows DB_BEAN exists again and no longer holds the record inserted above.
        new UpgradingDbHelper(RuntimeEnvironment.getApplication(), "info.db").onUpgrade(new StandardDatabase(db), 1, 2);
        try (Cursor cursor = db.rawQuery("select count(*) from DB_BEAN", null)) {
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
        }
    }
}
