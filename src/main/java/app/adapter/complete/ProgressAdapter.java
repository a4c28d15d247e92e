package app.adapter.complete;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.b.a.h;
import c.b.a.i;
import c.b.a.q.e_2;

import app.db.DbManager;
import app.dialog.DeleteDialog;
import app.task.model.TaskRecord;
import app.task.model.TaskWrapper;

import com.video.videobrowser.R;
import com.video.videobrowser.dao.DbBeanDao;
import com.video.videobrowser.widget.MyProgressBar;

import download.DownloadTask;

import g.a.b.i.g_2;

import java.util.List;

/**
 * Shows downloads in progress. A task reaching 100% is recorded in the database if no matching
 * record exists, then removed from the list a second later.
 */
public class ProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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

            i imgManager = c.b.a.c_2.d(context);
            e_2 imgOptions = new e_2().l(c.b.a.m.o.b.x.d, (long) 1000000)
                    .p(c.b.a.m.o.b.k.c_4, new c.b.a.m.o.b.i())
                    .e(R.mipmap.icon_video)
                    .i(R.mipmap.icon_video);
            synchronized (imgManager) {
                imgManager.l(imgOptions);
            }

            h<Drawable> imgRequest = new h<>(imgManager.a, imgManager, Drawable.class, imgManager.b_4);
            imgRequest.G = task.path;
            imgRequest.J = true;
            imgRequest.v(viewHolder.thumbnail);

            viewHolder.nameText.setText(task.name);
            // Reset first, because holders are recycled and may still show another task's
            // progress.
            viewHolder.progressBar.setProgress(0);

            // sizeText shows task.cover. When cover is null, the recycled text is left as it was.
            if (task.cover != null) {
                viewHolder.sizeText.setText(task.cover);
            }

            // -1 marks a failed task, and any other value is treated as a percentage.
            if (task.progress != -1) {
                viewHolder.progressBar.setProgress(task.progress);
                viewHolder.speedText.setText("downloading :" + task.progress + "%");
            } else {
                viewHolder.progressBar.setProgress(0);
                viewHolder.speedText.setText("下载失败");
            }

            Log.i("kkkk", "onBindViewHolder:" + task.progress);

            // Binding can repeat before the delayed removal runs, so the lookup below keeps one
            // finished task from being recorded more than once.
            if (task.progress >= 100) {

                TaskRecord allTask = new TaskRecord();
                allTask.id = null;
                allTask.path = task.path;
                allTask.name = task.name;
                allTask.cover = task.cover;
                allTask.size = task.size;

                //查询是否已有相同的记录
                DbManager dbManager = DbManager.getInstance();
                DbBeanDao dao = dbManager.dao;
                g.a.b.i.f_2 query = new g.a.b.i.f_2<>(dao);
                // The path is matched against both Img and Url, and the name against Name. Each
                // condition is passed to whereCollector.b and then appended to its list b, in that
                // order.
                g.a.b.i.h imgCondition = DbBeanDao.Properties.Img.a(allTask.path);
                g.a.b.i.h[] conditions = {DbBeanDao.Properties.Url.a(allTask.path), DbBeanDao.Properties.Name.a(allTask.name)};
                g_2 whereCollector = query.a;
                whereCollector.b(imgCondition);
                whereCollector.b.add(imgCondition);
                // The bound of 2 is the length of conditions.
                for (int j = 0; j < 2; j++) {
                    g.a.b.i.h condition = conditions[j];
                    whereCollector.b(condition);
                    whereCollector.b.add(condition);
                }
                //没有相同记录时插入
                if (query.a().size() <= 0) {
                    g.a.b.h.e_2 statements = dao.f;
                    // The insert statement is built once and cached in statements.e. For example,
                    // table T with columns a and b gives INSERT INTO "T" ("a","b") VALUES (?,?).
                    if (statements.e == null) {
                        String tableName = statements.b;
                        String[] columns = statements.c;
                        int unused = g.a.b.h.d_2.a;
                        StringBuilder builder = new StringBuilder("INSERT INTO ");
                        builder.append('"');
                        builder.append(tableName);
                        builder.append('"');
                        builder.append(" (");
                        int length = columns.length;
                        for (int j = 0; j < length; j++) {
                            builder.append('"');
                            builder.append(columns[j]);
                            builder.append('"');
                            // No comma follows the last column.
                            if (j < length - 1) {
                                builder.append(',');
                            }
                        }
                        builder.append(") VALUES (");
                        int valueCount = columns.length;
                        for (int j = 0; j < valueCount; j++) {
                            // One placeholder per column, separated by commas.
                            if (j < valueCount - 1) {
                                builder.append("?,");
                            } else {
                                builder.append('?');
                            }
                        }
                        String sql = builder.append(')').toString();
                        g.a.b.f.c_2 compiled = statements.a.e(sql);
                        // This is a double check under the lock. If another thread cached a
                        // statement first, the one built here is closed instead of replacing it.
                        synchronized (statements) {
                            if (statements.e == null) {
                                statements.e = compiled;
                            }
                        }
                        if (statements.e != compiled) {
                            compiled.close();
                        }
                    }
                    g.a.b.f.c_2 insertStatement = statements.e;
                    long rowId;
                    // Otherwise the insert is bracketed by dao.b.c() and dao.b.g(), and dao.b.b()
                    // sits in finally so it runs even when the insert throws.
                    if (dao.b.a()) {
                        rowId = dao.c(allTask, insertStatement);
                    } else {
                        dao.b.c();
                        try {
                            rowId = dao.c(allTask, insertStatement);
                            dao.b.g();
                        } finally {
                            dao.b.b();
                        }
                    }
                    // -1 means no row was written, so the id stays null and nothing is cached.
                    if (rowId != -1L) {
                        allTask.id = rowId;
                        Long key = rowId;
                        g.a.b.g.a_2 identityScope = dao.d;
                        // key is autoboxed from a primitive and so is never null. Only
                        // identityScope can be null here.
                        if (identityScope != null && key != null) {
                            identityScope.put(key, allTask);
                        }
                    } else {
                        Log.w("greenDAO", "Could not insert row (executeInsert returned -1)");
                    }
                }

                viewHolder.pauseButton.setVisibility(View.GONE);

                // The finished row stays visible for 1000 ms before RemoveTask drops it on the
                // main thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new RemoveTask(this,task), 1000);

                //发送消息
                g.a.a.c_2.b().i(new TaskWrapper(task));

            } else {
                viewHolder.pauseButton.setVisibility(View.VISIBLE);
            }

    }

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
            this.pauseButton = (ImageView) v.findViewById(R.id.progress_pause);
            this.thumbnail = (ImageView) v.findViewById(R.id.progress_img);
            this.nameText = (TextView) v.findViewById(R.id.progress_name);
            this.sizeText = (TextView) v.findViewById(R.id.progress_size);
            this.progressBar = (MyProgressBar) v.findViewById(R.id.seek_bar);
            // Progress values are percentages, so the maximum is 100.
            progressBar.setMax(100);
            this.speedText = (TextView) v.findViewById(R.id.progress_speed);
            this.deleteButton = (ImageView) v.findViewById(R.id.progress_delete);
            pauseButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition() returns NO_POSITION (-1) while a change is pending, and
            // items.get(-1) then throws.
            final DownloadTask task = items.get(getAdapterPosition());

            switch (v.getId()) {
                case R.id.progress_pause:
                    boolean paused = task.paused;
                    break;
                case R.id.progress_delete:
                    DeleteDialog deleteDialog = new DeleteDialog();
                    // The task is captured before the dialog opens, so a later shift in positions
                    // does not change which task is removed. Removal happens only if the dialog
                    // was confirmed by the time it is dismissed.
                    deleteDialog.setDismissListener(dialog -> {
                        if (deleteDialog.confirmed) {
                            items.remove(task);
                            ProgressAdapter.this.notifyDataSetChanged();
                        }
                    });
                    deleteDialog.showDialog();
                    break;
            }
        }
    }


}
