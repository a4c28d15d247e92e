/*
 * Shows finished downloads as a vertical list backed by the database. onCreateView only inflates
 * the layout and finds the placeholder image. onViewCreated then sets up the RecyclerView and
 * reads every record through the DAO. If at least one record comes back, it hides the placeholder
 * and binds an adapter over that list. With none, it shows the placeholder and sets no adapter.
 * The query runs each time the view is created, not on a timer or event.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.complete.CompleteAdapter;
import app.db.DbManager;
import app.task.model.TaskRecord;
import app.ui.BaseFragment;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.video.videobrowser.R;
import com.video.videobrowser.dao.DbBeanDao;

import java.util.List;

public class CompletedFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public ImageView emptyView;
    public CompleteAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed, container, false);
        emptyView = view.findViewById(R.id.no_video);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i("kkkk", "====111onViewCreated");
        recyclerView = view.findViewById(R.id.recycle_view);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        DbBeanDao dao = DbManager.getInstance().dbBeanDao;
        List<TaskRecord> records = dao.queryBuilder().list();
        if (records.size() > 0){
            emptyView.setVisibility(View.GONE);
            adapter = new CompleteAdapter(records, getContext());
            recyclerView.setAdapter(adapter);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }
}
