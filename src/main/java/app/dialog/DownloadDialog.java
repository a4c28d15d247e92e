/*
 * Bottom-anchored list of the videos to download, with a download button that either routes a
 * non-subscriber into a subscription flow or, for a subscriber, closes and posts a download
 * request on the default EventBus. For non-subscribers the first tap may chain FirstSubDialog and
 * then SubscribeBackDialog, each shown from the previous one's dismiss listener. After both, the
 * stored "frist_time" flag and guideShown are cleared, so later taps open SubscribeFeatActivity
 * instead. The videos list feeds the adapter and, with paths, supplies the posted item.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.complete.DownloadAdapter;
import app.base.BaseDialog;
import app.config.AppConfig;
import app.task.model.DownloadBean;
import app.task.model.MediaItem;
import app.util.AppUtils;

import com.video.videobrowser.R;
import com.video.videobrowser.activity.SubscribeFeatActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class DownloadDialog extends BaseDialog {

    public RecyclerView recyclerView;
    /**
     * Read from stored preferences when the view is created and not reread, so guideShown is what
     * stops the guide from repeating while this same dialog stays open.
     */
    public Boolean firstTime;
    public boolean guideShown = true;
    public DownloadAdapter adapter;
    /**
     * Kept by reference; only index 0 of videos and of paths is used when posting, so both must be
     * non-empty when a subscriber taps download.
     */
    public final List<DownloadBean> videos;
    public final List<String> paths;
    public boolean showTrial = true;

    public DownloadDialog(List<String> paths, List<DownloadBean> videos) {
        super(R.layout.download_dialog);
        this.paths = paths;
        this.videos = videos;
        // If the underlying dialog already exists it is made cancelable as well; otherwise only
        // the cancelable field is set.
        cancelable = true;
        if (dialog != null) {
            dialog.setCancelable(true);
        }
    }

    @Override
    public void applyWindowParams(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.8f;
        // Anchors the window to the bottom edge of the screen.
        lp.gravity = Gravity.BOTTOM;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {

        View view = inflater.inflate(layoutId, container, false);
        // Defaults to true when nothing has been stored yet, so a first launch takes the guide
        // path.
        firstTime = AppUtils.getBoolean(getContext(), "frist_time", true);

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        //设置布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);

        //设置Adapter
        adapter = new DownloadAdapter(getContext(), videos);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.download).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.back) {
            close();
        } else if (v.getId() == R.id.download) {
            AppUtils.logEvent("video_click_download2_home", "com.video.videobrowser.yearly");

            if (!AppConfig.getBilling().isSubscribed()) {
                // Example: on a fresh install with no subscription, firstTime and guideShown are
                // both true, so the guide dialogs show; once SubscribeBackDialog is dismissed, the
                // next tap takes the else branch.
                if (firstTime && guideShown) {
                    BaseDialog firstSubDialog = new FirstSubDialog();
                    firstSubDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Gets showTrial, which is true unless a caller changed it, as its
                            // redeem flag.
                            BaseDialog subscribeBackDialog = new SubscribeBackDialog(showTrial);
                            subscribeBackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    AppUtils.putBoolean(getContext(), "frist_time", false);
                                    guideShown = false;
                                }
                            });
                            subscribeBackDialog.showDialog();
                        }
                    });


                    firstSubDialog.showDialog();
                } else {
                    startActivity(new Intent(getContext(), SubscribeFeatActivity.class));
                }
            } else {
                close();
                // Closes first, then posts a MediaItem built from 3, the first path and the first
                // video's size for EventBus subscribers to receive.
                EventBus.getDefault().post(new MediaItem(3, paths.get(0), videos.get(0).size));
            }

        }
    }
}
