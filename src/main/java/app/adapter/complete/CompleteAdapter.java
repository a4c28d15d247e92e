/*
 * Shows finished download records as list rows and handles taps on them. onBindViewHolder fills
 * each row from the TaskRecord at its position: Glide loads a video frame from record.size,
 * nameView shows record.name and sizeView shows record.cover. A row tap sends record.size to
 * openFile, which hands that file to an external video player. A delete tap opens a DeleteDialog.
 * The downloads list is shared state: the holder reads it at click time, and a confirmed delete
 * removes the record from the database and from the list, then redraws every row.
 */
package app.adapter.complete;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;

import app.db.DbManager;
import app.dialog.DeleteDialog;
import app.task.model.TaskRecord;

import com.video.videobrowser.R;
import com.video.videobrowser.widget.MyProgressBar;

import java.io.File;
import java.util.List;

/**
 * 完成下载界面的数据适配器
 */

public class CompleteAdapter extends RecyclerView.Adapter<CompleteAdapter.CompleteViewHolder> {

    /**
     * This is the caller's list itself, not a copy, so a delete here also shrinks the list the
     * caller holds, and getItemCount follows it.
     */
    public List<TaskRecord> downloads;
    public final Context context;

    public CompleteAdapter(List<TaskRecord> downloads, Context context){
        this.downloads = downloads;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CompleteViewHolder holder, int position) {
        TaskRecord record = downloads.get(position);
        RequestManager requestManager = Glide.with(context);

        // The frame time is in microseconds, so 1000000L is one second. These options become the
        // manager's defaults just before the load below, so that load picks them up.
        RequestOptions options = new RequestOptions()
                .set(VideoDecoder.TARGET_FRAME, 1000000L)//视频缩略图 取第1秒的缩略图
                // 设置缩放方式和占位图
                .centerInside().error(R.mipmap.icon_video).placeholder(R.mipmap.icon_video);
        requestManager.setDefaultRequestOptions(options);
        // record.size is the load source here and also the path openFile uses, so both read the
        // same string.
        requestManager.load(record.size).into(holder.thumbnail);
        holder.nameView.setText(record.name);
        holder.progressBar.setProgress(0);
        // When cover is null, the size text is cleared, so a recycled row shows no other size.
        if (record.cover!=null){
            holder.sizeView.setText(record.cover);
        } else {
            holder.sizeView.setText("");
        }
    }

    @NonNull
    @Override
    public CompleteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_complete, parent, false);
        return new CompleteViewHolder(view);
    }

    /**
     * The class is not static, so its click handler can reach the adapter's downloads list,
     * openFile and notifyDataSetChanged.
     */
    public class CompleteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView thumbnail,pauseButton,deleteButton;

        public TextView nameView,sizeView;

        public MyProgressBar progressBar;

        public ViewGroup rootLayout;

        public CompleteViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.progress_img);
            pauseButton = itemView.findViewById(R.id.progress_pause);
            nameView = itemView.findViewById(R.id.progress_name);
            progressBar = itemView.findViewById(R.id.seek_bar);
            sizeView = itemView.findViewById(R.id.progress_size);
            deleteButton = itemView.findViewById(R.id.progress_delete);
            rootLayout = itemView.findViewById(R.id.root);
            // One listener serves the row and both buttons, and onClick tells them apart by view
            // id.
            rootLayout.setOnClickListener(this);
            pauseButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The record is fetched at click time rather than captured at bind time. While a change
            // waits for layout the position is NO_POSITION (-1), and the tap does nothing.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            TaskRecord task = downloads.get(getAdapterPosition());
            switch (v.getId()) {
                case R.id.root: {
                    Log.i("kkkkkkk", "task1111:" + task.size);
                    openFile(rootLayout.getContext(), task.size);
                    break;
                }
                case R.id.progress_delete:{
                    DeleteDialog deleteDialog = new DeleteDialog();
                    // The record is deleted only after the dialog closes and only if confirmed was
                    // set, so closing the dialog any other way keeps the record.
                    deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (deleteDialog.confirmed) {
                                // Throws "Entity has no key" for a record without an id.
                                DbManager.getInstance().dbBeanDao.delete(task);
                                // List.remove(Object) drops the first entry equal to task.
                                // notifyDataSetChanged then rebinds every row, so the rows after
                                // it shift up.
                                downloads.remove(task);
                                CompleteAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                    deleteDialog.showDialog();
                    break;
                }
            }
        }
    }

    /**
     * 用系统播放器打开视频文件
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    private void openFile(Context context, String filePath) {
        // The authority is the package name plus ".fileProvider": package a.b gives
        // a.b.fileProvider. It must match a FileProvider declared for the app, or getUriForFile
        // throws. The player receives the content URI, not the raw path.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        String packageName = context.getApplicationContext().getPackageName();
        Uri contentUri = FileProvider.getUriForFile(context, packageName+".fileProvider", file);
        intent.setDataAndType(contentUri, "video/*");
        // setFlags replaces all flags with this one read grant, which lets the receiving player
        // open the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);

    }
}
