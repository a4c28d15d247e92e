/*
 * Lists in-progress downloads and shows a placeholder image when there is nothing to show. The
 * fragment registers on the event bus when its view is inflated and unregisters when the view is
 * destroyed. onViewCreated binds an adapter over an empty local list. The sticky task-list event
 * then, after 1000 ms, swaps in the event's list and rebuilds the adapter. Change events notify
 * one row at the given position and set the placeholder from the list state.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.complete.ProgressAdapter;
import app.task.model.ChangeEvent;
import app.task.model.TaskListEvent;
import app.ui.BaseFragment;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.video.videobrowser.R;

import download.DownloadTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ProgressFragment extends BaseFragment {
    /**
     * The placeholder of this fragment's current view.
     */
    public ImageView emptyView;
    public RecyclerView recyclerView;
    public List<DownloadTask> tasks = new ArrayList<>();
    public ProgressAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress_down_load, container, false);
        emptyView = view.findViewById(R.id.no_video);
        // Starts visible and is hidden only in onChangeData; onInitFinish leaves it as it is.
        emptyView.setVisibility(View.VISIBLE);

        Log.e("tasks", "tasks"+tasks);
        // Registered before onViewCreated, so a sticky list is delivered while recyclerView is
        // still null, which is why the binding below is delayed.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onInitFinish(TaskListEvent event) {
        Log.i("kkkk", "====onInitFinish");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("tasks1", "tasks1"+tasks);
                // The service's own list is taken, not a copy, so tasks added later and the
                // change events' positions match it; the adapter is then rebuilt over this list.
                tasks = event.tasks;
                Log.e("tasks2", "tasks2"+tasks);

                adapter = new ProgressAdapter(tasks, getContext());
                recyclerView.setAdapter(adapter);
            }
        },1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeData(ChangeEvent event) {
        Log.i("kkkk", "====onChangeData");
        // Type 0 hides the placeholder without a size check, since an insert means at least one
        // row exists.
        if (event.type == 0) {
            Log.e("tasks3", "tasks3"+tasks);

            emptyView.setVisibility(View.GONE);
            adapter.notifyItemRangeInserted(event.position, 1);

        } else if (event.type == 1) {
            Log.e("tasks4", "tasks4"+tasks);

            // With 2 tasks the placeholder hides; with 0 it shows.
            if (tasks.size()>0){
                emptyView.setVisibility(View.GONE);
            }else {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyItemRangeChanged(event.position, 1);


        } else if (event.type == 2) {
            Log.e("tasks5", "tasks5"+tasks);

            // Type 2 shows the placeholder only when no task remains.
            emptyView.setVisibility(tasks.size() > 0 ? View.GONE : View.VISIBLE);

            // The row is already gone from the list, so removing the only task leaves size 0 and
            // the placeholder shows; rows after the position move up one.
            adapter.notifyItemRangeRemoved(event.position, 1);
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        Log.i("kkkk", "====onViewCreated");
        recyclerView = view.findViewById(R.id.recycle_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // On a later view creation tasks already points at the event's list, so the rows come back
        // at once.
        adapter = new ProgressAdapter(tasks, getContext());
        recyclerView.setAdapter(adapter);
    }
}
