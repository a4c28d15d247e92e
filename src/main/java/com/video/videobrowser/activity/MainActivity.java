/*
 * Hosts the home and download tabs and binds to DownloadService, which holds the shared list of
 * download tasks. On the first connection the list is filled from the task table, and on every
 * connection it is posted as a sticky TaskListEvent. New downloads arrive as MediaItem events;
 * each is added to the same list, announced with an insert ChangeEvent and started on the
 * service's downloader. The download tab is gated by the saved "paw" preference and
 * UnLockActivity, and onActivityResult picks the tab from that activity's result and from
 * SearchActivity's. The service binding and the EventBus registration are made in onCreate and
 * both are released in onDestroy.
 */
package com.video.videobrowser.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.AppUtils;
import app.ui.BaseActivity;
import app.ui.BaseFragment;
import app.ui.FragmentSwitcher;
import app.ui.fragment.DownloadFragment;
import app.ui.fragment.HomeFragment;
import app.task.model.ChangeEvent;
import app.task.model.MediaItem;
import app.task.model.TaskListEvent;

import com.video.videobrowser.R;
import com.video.videobrowser.widget.HomeBarLayout;

import download.DownloadTask;

import downloaddemo.DownloadService;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements DownloadService.DownloadCallback {

    /**
     * Both storage permissions are requested together at start, but the result handling looks only
     * at the first result.
     */
    public static String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public FragmentSwitcher tabController;
    public HomeBarLayout homeBarLayout;
    /**
     * Null until the service connects and again after it disconnects. onMessageEvent reads it, so
     * that handler needs a live connection.
     */
    public DownloadService.DownloadBinder downloadBinder;

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName componentName, IBinder iBinder) {
            Log.i("kkkk", "onServiceConnected");
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) iBinder;
            MainActivity.this.downloadBinder = binder;
            DownloadService service = binder.service;
            // Registering this activity as the callback lets the service report changes through
            // notifyDataChanged; onMessageEvent also checks this field before posting the insert
            // event.
            service.callback = MainActivity.this;
            // First connection: load the saved tasks from the database
            if (service.tasks == null) {
                service.tasks = new ArrayList<>();
                SQLiteDatabase readableDatabase = service.databaseManager.dbHelper.getReadableDatabase();
                ArrayList<DownloadTask> list = new ArrayList<>();
                // Each row of the task table becomes one DownloadTask built from its url, name and
                // progress columns.
                Cursor cursor = readableDatabase.rawQuery("select * from task", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String url = cursor.getString(cursor.getColumnIndex("url"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        int progress = cursor.getInt(cursor.getColumnIndex("progress"));
                        DownloadTask task = new DownloadTask(url, name, progress);
                        Log.d("DatabaseManager", "query: " + task.toString());
                        list.add(task);
                    }
                    cursor.close();
                }
                readableDatabase.close();
                Log.d("DatabaseManager", "query: list.size = " + list.size());
                // The rows are collected in a local list and then appended in one step.
                service.tasks.addAll(list);
            }
            Log.i("kkkk", "onInitFinish");
            // Posted sticky on every connection, reconnects included, so subscribers, also those
            // created later, always receive the current list.
            EventBus.getDefault().postSticky(new TaskListEvent(service.tasks));
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            Log.i("kkkk", "onServiceDisconnected");
            // Only the binder reference is cleared; the service's task list and callback are left
            // as they are.
            MainActivity.this.downloadBinder = null;
        }
    };

    /**
     * Called by the service through DownloadCallback. Type 1 marks an update to the task at
     * position, while onMessageEvent uses 0 for an insert.
     */
    public void notifyDataChanged(final int position) {
        Log.i("kkkk", "onDataChange");
        EventBus.getDefault().post(new ChangeEvent(1, position));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setLightStatusBar(true);

        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);

        AppUtils.logEvent("home_view_default", "com.video.videobrowser.yearly");
        tabController = new FragmentSwitcher(this, R.id.content);
        homeBarLayout = findViewById(R.id.homeBarLayout);
        homeBarLayout.setOnTabBarSelectedListener(new HomeBarLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(String tag) {
                // Only the home tab opens freely. Any other tag is gated: with no saved password
                // it switches at once; with one, it switches only if UnLockActivity.unlocked is
                // set. Otherwise it starts UnLockActivity with request code 3, and
                // onActivityResult turns that result into a tab.
                if (tag.equals("home")) {
                    tabController.switchTo(tag);
                } else {
                    String paw = AppUtils.getPref(MainActivity.this, "paw", "");
                    if (paw.equals("")) {
                        tabController.switchTo(tag);
                    } else {
                        if (!UnLockActivity.unlocked) {
                            Log.e("pa", "pa" + UnLockActivity.unlocked);
                            Intent intent = new Intent(MainActivity.this, UnLockActivity.class);
                            MainActivity.this.startActivityForResult(intent, 3);
                        } else {
                            tabController.switchTo(tag);
                        }
                    }
                }
            }
        });

        // The tags map to the fragment classes the switcher creates. The same strings are used for
        // the bar tabs and the switchTo calls, so they must match.
        HashMap<String, Class<? extends BaseFragment>> fragmentClasses = new HashMap<>();
        fragmentClasses.put("home", HomeFragment.class);
        fragmentClasses.put("download", DownloadFragment.class);
        tabController.fragmentClasses = fragmentClasses;

        homeBarLayout.addTab("home", R.drawable.selector_tab_home);
        homeBarLayout.addTab("download", R.drawable.selector_tab_download);
        // Home is shown first, and the bar's tag is kept in step with the switcher.
        tabController.switchTo("home");
        homeBarLayout.setTag("home");

        Log.i("kkkk", "initData");
        final Intent serviceIntent = new Intent(this, DownloadService.class);
        // Context.BIND_AUTO_CREATE creates the service if it is not running. The matching unbind
        // is in onDestroy.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Only the write permission is checked, but both permissions are requested.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 0);
        }
    }

    @Override
    public void onDestroy() {
        unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaItem event) {
        Log.i("kkkk", "onMessageEvent");
        // This toast appears before the duplicate check, so a repeated URL shows it as well as the
        // duplicate notice.
        Toast.makeText(this.getApplicationContext(), "Please go to the download list to view", Toast.LENGTH_SHORT).show();
        final DownloadService service = this.downloadBinder.service;
        final String url = event.url;
        final String sizeText = event.sizeText;
        // Tasks are matched by exact URL; an existing match ends the method before anything is
        // added or started.
        for (final DownloadTask task : service.tasks) {
            if (task.url.equals(url)) {
                Toast.makeText(service.getApplicationContext(), "任务已经存在", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The text after the last "/" becomes the file name, so "a/b/clip.mp4" gives "clip.mp4".
        // With no "/", lastIndexOf gives -1, the start index is 0, and the whole URL is used.
        final String filename = url.substring(url.lastIndexOf("/") + 1);
        // The task is built from the size text in the event, not from a progress value as the
        // database rows are.
        final DownloadTask newTask = new DownloadTask(url, filename, sizeText);
        service.tasks.add(newTask);
        // The insert event carries the new task's position, so adding a third task posts 2.
        if (service.callback != null) {
            final int position = service.tasks.size() - 1;
            Log.i("kkkk", "onDataInsert");
            EventBus.getDefault().post(new ChangeEvent(0, position));
        }
        // The download starts only after the task is in the list and the insert event has been
        // posted.
        service.downloader.start(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is handled the same way as a
        // denial.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            boolean showRationale = false;
            // Before API 23, showRationale stays false and no dialog is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This returns false when the user has chosen not to be asked again, so in that
                // case the method does nothing.
                showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (showRationale) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("程序要获得权限后才能运行");
                // The dialog cannot be cancelled. Its only exit is the button that asks for the
                // read permission again with the same code 0, and that answer comes back to this
                // method.
                builder.setCancelable(false);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result 2 is the result SearchActivity sets from its download button.
        // Request 3 is the unlock screen: result 4 returns to home and result 5 opens the download
        // tab. Any other pair leaves the tab unchanged.
        if (requestCode == 1 && resultCode == 2) {
            tabController.switchTo("download");
            homeBarLayout.setTag("download");
        } else if (requestCode == 3 && resultCode == 4) {
            tabController.switchTo("home");
            homeBarLayout.setTag("home");
        } else if (requestCode == 3 && resultCode == 5) {
            tabController.switchTo("download");
            homeBarLayout.setTag("download");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
