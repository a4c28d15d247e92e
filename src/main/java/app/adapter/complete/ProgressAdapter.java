/*
 * Shows active DownloadTask items in a RecyclerView with a thumbnail, name, cover text and
 * progress bar. When a bound task reaches 100 percent, it stores a TaskRecord in the database
 * unless a matching one exists, hides the pause button, posts a TaskWrapper on EventBus, and
 * schedules a RemoveTask on the main thread that drops the task from the list one second later.
 * Each row also lets the user delete its task after confirming in a dialog. The items list is
 * shared with RemoveTask and the holders, which remove entries from it directly.
 */
package app.adapter.complete;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;

import app.db.DbManager;
import app.dialog.DeleteDialog;
import app.task.model.TaskRecord;
import app.task.model.TaskWrapper;

import com.video.videobrowser.R;
import com.video.videobrowser.dao.DbBeanDao;
import com.video.videobrowser.widget.MyProgressBar;

import download.DownloadTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class ProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and not final because RemoveTask and the delete handler remove entries from this same
     * list and then notify the adapter.
     */
    public List<DownloadTask> items;
    public final Context context;

    public ProgressAdapter(List<DownloadTask> items, Context context) {

        this.items = items;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
        return new ProgressHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ProgressHolder viewHolder = (ProgressHolder) holder;
            final DownloadTask task = items.get(position);

            RequestManager imgManager = Glide.with(context);
            // TARGET_FRAME asks Glide's video decoder for the frame at 1,000,000 microseconds, one
            // second into the video; the video icon shows while loading and when decoding fails.
            RequestOptions imgOptions = new RequestOptions().set(VideoDecoder.TARGET_FRAME, 1000000L)
                    .fitCenter()
                    .error(R.mipmap.icon_video)
                    .placeholder(R.mipmap.icon_video);
            imgManager.setDefaultRequestOptions(imgOptions);

            imgManager.load(task.path).into(viewHolder.thumbnail);

            viewHolder.nameText.setText(task.name);
            viewHolder.progressBar.setProgress(0);

            // sizeText shows task.cover. When cover is null, the recycled text is cleared.
            if (task.cover != null) {
                viewHolder.sizeText.setText(task.cover);
            } else {
                viewHolder.sizeText.setText("");
            }

            // A progress of -1 marks a failed download: the bar is emptied and a failure message
            // replaces the percentage. For example, progress 42 gives a bar at 42 and the text
            // "downloading :42%".
            if (task.progress != -1) {
                viewHolder.progressBar.setProgress(task.progress);
                viewHolder.speedText.setText("downloading :" + task.progress + "%");
            } else {
                viewHolder.progressBar.setProgress(0);
                viewHolder.speedText.setText("下载失败");
            }

            Log.i("kkkk", "onBindViewHolder:" + task.progress);

            // This branch runs on every bind of a finished row, and a row can be rebound before
            // its removal; the duplicate check keeps the table from repeats, while a second
            // RemoveTask finds the task gone and only notifies again.
            if (task.progress >= 100) {

                TaskRecord record = new TaskRecord();
                // A null id makes the insert create a new row instead of targeting an existing
                // key.
                record.id = null;
                record.path = task.path;
                record.name = task.name;
                record.cover = task.cover;
                record.size = task.size;

                //查询是否已有相同的记录
                DbBeanDao dao = DbManager.getInstance().dbBeanDao;
                QueryBuilder<TaskRecord> query = dao.queryBuilder();
                // The path is matched against both Img and Url, and the name against Name.
                WhereCondition imgCondition = DbBeanDao.Properties.Img.eq(record.path);
                WhereCondition[] conditions = {DbBeanDao.Properties.Url.eq(record.path), DbBeanDao.Properties.Name.eq(record.name)};
                // where() joins all three conditions with AND, so a record counts as a match only
                // if Img and Url both equal the path and Name equals the name.
                query.where(imgCondition, conditions);
                //没有相同记录时插入
                if (query.list().size() <= 0) {
                    // The key assigned by the insert is written back into record.id.
                    dao.insert(record);
                }

                // A finished task can't be paused, so its button is hidden; the else branch shows
                // it again on recycled holders.
                viewHolder.pauseButton.setVisibility(View.GONE);

                Handler handler = new Handler(Looper.getMainLooper());
                // Posting to the main looper keeps the finished row on screen for one second, and
                // the list change then happens on the UI thread.
                handler.postDelayed(new RemoveTask(this,task), 1000);

                //发送消息
                EventBus.getDefault().post(new TaskWrapper(task));

            } else {
                viewHolder.pauseButton.setVisibility(View.VISIBLE);
            }

    }

    /**
     * Declared as an inner class so the click handler reads the adapter's current items list and
     * can notify the adapter.
     */
    public class ProgressHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;
        public TextView nameText;
        public TextView sizeText;
        public MyProgressBar progressBar;
        public TextView speedText;
        public ImageView pauseButton;
        public ImageView deleteButton;

        public ProgressHolder(View v) {
            super(v);
            this.pauseButton = v.findViewById(R.id.progress_pause);
            this.thumbnail = v.findViewById(R.id.progress_img);
            this.nameText = v.findViewById(R.id.progress_name);
            this.sizeText = v.findViewById(R.id.progress_size);
            this.progressBar = v.findViewById(R.id.seek_bar);
            // Progress values are percentages, so the bar runs from 0 to 100.
            progressBar.setMax(100);
            this.speedText = v.findViewById(R.id.progress_speed);
            this.deleteButton = v.findViewById(R.id.progress_delete);
            pauseButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition() returns NO_POSITION (-1) while a change is pending, such as
            // just after a finished task is removed; the tap then does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            final DownloadTask task = items.get(getAdapterPosition());

            switch (v.getId()) {
                case R.id.progress_pause:
                    boolean paused = task.paused;
                    break;
                case R.id.progress_delete:
                    // The task fetched above is removed as an object, not by position, so the
                    // choice still holds if the list shifts while the dialog is open.
                    DeleteDialog deleteDialog = new DeleteDialog();
                    // Dismissing the dialog without confirming leaves the list unchanged.
                    deleteDialog.setOnDismissListener(dialog -> {
                        if (deleteDialog.confirmed) {
                            items.remove(task);
                            // ProgressAdapter.this reaches the outer adapter, since inside the
                            // holder this refers to the holder.
                            ProgressAdapter.this.notifyDataSetChanged();
                        }
                    });
                    deleteDialog.showDialog();
                    break;
            }
        }
    }


}
