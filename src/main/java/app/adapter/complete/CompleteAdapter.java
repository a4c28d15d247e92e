package app.adapter.complete;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import c.b.a.h;
import c.b.a.i;
import c.b.a.m.o.b.g_2;
import c.b.a.m.o.b.k;
import c.b.a.m.o.b.x;
import c.b.a.q.e_2;

import app.db.DbManager;
import app.dialog.DeleteDialog;
import app.task.model.TaskRecord;

import com.video.videobrowser.R;
import com.video.videobrowser.widget.MyProgressBar;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * 完成下载界面的数据适配器
 */

public class CompleteAdapter extends RecyclerView.Adapter<CompleteAdapter.CompleteViewHolder> {

    /**
     * The list is held by reference, so removing a record on delete also changes the caller's
     * list.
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
        i requestManager = c.b.a.c_2.d(context);

        // The frame time is given in microseconds, so 1000000L is the one-second mark.
        e_2 options2 = (e_2) new e_2()
                .l(x.d, 1000000L);//视频缩略图 取第1秒的缩略图
        Objects.requireNonNull(options2);
        // 设置缩放方式和占位图
        e_2 options = ((e_2) options2.p(k.b, new g_2())).e(R.mipmap.icon_video).i(R.mipmap.icon_video);
        synchronized (requestManager) {
            requestManager.l(options);
        }
        // The thumbnail is loaded from record.size, the same field that openFile later receives as
        // the file path.
        String videoUrl = record.size;
        h requestBuilder = new h(requestManager.a, requestManager, Drawable.class, requestManager.b_4);
        requestBuilder.G = videoUrl;
        requestBuilder.J = true;
        requestBuilder.v(holder.thumbnail);
        holder.nameView.setText(record.name);
        // Rows are recycled, so the bar is reset to 0 on every bind.
        holder.progressBar.setProgress(0);
        // When cover is null, the size text keeps whatever a previously bound row set.
        if (record.cover!=null){
            holder.sizeView.setText(record.cover);
        }
    }

    @NonNull
    @Override
    public CompleteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress_complete, parent, false);
        return new CompleteViewHolder(view);
    }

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
            TextView speedText = itemView.findViewById(R.id.progress_speed);
            rootLayout = itemView.findViewById(R.id.root);
            // Row, pause and delete clicks all go to onClick, which switches on the view id.
            rootLayout.setOnClickListener(this);
            pauseButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The record is fetched at click time rather than captured at bind time.
            TaskRecord task = downloads.get(e());
            switch (v.getId()) {
                case R.id.root: {
                    Log.i("kkkkkkk", "task1111:" + task.size);
                    // task.size is passed as the file path.
                    openFile(rootLayout.getContext(), task.size);
                    break;
                }
                case R.id.progress_delete:{
                    DeleteDialog deleteDialog = new DeleteDialog();
                    deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Deletion runs only when the dialog is dismissed after confirming;
                            // any other dismissal does nothing.
                            if (deleteDialog.confirmed) {
                                Long id = task.id;
                                String path = task.path;
                                String img = task.cover;
                                String name = task.name;
                                String sizef = task.size;
                                g.a.b.a_2 dao = DbManager.getInstance().dbBeanDao;
                                dao.a();
                                // A record without an id cannot be deleted by key, so this throws
                                // instead.
                                if (id == null) {
                                    throw new g.a.b.c_2("Entity has no key");
                                }
                                dao.a();
                                g.a.b.h.e_2 statements = dao.f;
                                // 首次使用时生成并缓存按主键删除的语句
                                if (statements.f == null) {
                                    String tableName = statements.b;
                                    String[] pkColumns = statements.d;
                                    int ignored = g.a.b.h.d_2.a;
                                    // Names are double-quoted so they are read as identifiers. For
                                    // table T and key _id the result is DELETE FROM "T" WHERE
                                    // "T"."_id"=?
                                    String quotedTable = "\"" + tableName + "\"";
                                    StringBuilder builder = new StringBuilder("DELETE FROM ");
                                    builder.append(quotedTable);
                                    // With no key columns, the WHERE clause is left out.
                                    if (pkColumns != null && pkColumns.length > 0) {
                                        builder.append(" WHERE ");
                                        for (int index = 0; index < pkColumns.length; index++) {
                                            String column = pkColumns[index];
                                            builder.append(quotedTable);
                                            builder.append(".\"");
                                            builder.append(column);
                                            builder.append('"');
                                            builder.append("=?");
                                            if (index < pkColumns.length - 1) {
                                                builder.append(',');
                                            }
                                        }
                                    }
                                    String sql = builder.toString();
                                    g.a.b.f.c_2 newStatement = statements.a.e(sql);
                                    // The statement is compiled outside the lock. Only the first
                                    // thread stores it, and a thread that loses the race closes
                                    // its own copy below.
                                    synchronized (statements) {
                                        if (statements.f == null) {
                                            statements.f = newStatement;
                                        }
                                    }
                                    if (statements.f != newStatement) {
                                        newStatement.close();
                                    }
                                }
                                // The cached statement is shared between callers, so each use
                                // below holds its monitor.
                                g.a.b.f.c_2 deleteStatement = statements.f;
                                if (dao.b.a()) {
                                    synchronized (deleteStatement) {
                                        dao.b(id, deleteStatement);
                                    }
                                } else {
                                    dao.b.c();
                                    try {
                                        synchronized (deleteStatement) {
                                            dao.b(id, deleteStatement);
                                        }
                                        dao.b.g();
                                    } finally {
                                        dao.b.b();
                                    }
                                }
                                // The cached entity for this id is also dropped, when a scope is
                                // present.
                                g.a.b.g.a_2 identityScope = dao.d;
                                if (identityScope != null) {
                                    identityScope.remove(id);
                                }
                                // remove(Object) matches by equality, so it still finds the record
                                // if its position changed while the dialog was open.
                                downloads.remove(task);
                                CompleteAdapter.this.a.a();
                            }
                        }
                    });
                    deleteDialog.show();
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
        // Opens the file in an external player through a content URI, granting it read access.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        String packageName = context.getApplicationContext().getPackageName();
        // The authority is the package name plus ".fileProvider", for example p.q.fileProvider. It
        // must match the provider declared in the manifest.
        Uri contentUri = FileProvider.a(context, packageName+".fileProvider").b(file);
        intent.setDataAndType(contentUri, "video/*");
        // setFlags replaces all flags, leaving only the read grant.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);

    }
}
