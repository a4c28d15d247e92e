/*
 * Shows a list of DownloadBean items in a RecyclerView, one download_item row per bean with its
 * icon, path and size. The adapter stores the very list it is given, so changes the owner makes to
 * that list show once the adapter is notified.
 */
package app.adapter.complete;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.task.model.DownloadBean;

import com.video.videobrowser.R;

import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<DownloadBean> items;

    public DownloadAdapter(Context context, List items) {

        this.items = items;
        // Logs the whole list on creation; a null list throws here.
        Log.e("bean","bean"+items.toString());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_item, parent, false);
        return new DownloadHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadHolder viewHolder = (DownloadHolder) holder;

        String path=items.get(position).path;
        String size=items.get(position).size;

        // Rows whose path or size is null are not bound at all, so a recycled holder keeps
        // whatever it showed before.
        if(path!=null&&size!=null){
            viewHolder.thumbnail.setImageResource(items.get(position).icon);
            viewHolder.pathText.setText(path);
            viewHolder.sizeText.setText(size);
        }

    }

    /**
     * Looks up the three row views once per holder, so each bind only sets values.
     */
    public static class DownloadHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView pathText;
        public TextView sizeText;

        public DownloadHolder(View v) {
            super(v);
            this.thumbnail = v.findViewById(R.id.image);
            this.pathText = v.findViewById(R.id.path);
            this.sizeText = v.findViewById(R.id.size);
        }
    }



}
