/*
 * Home screen with a search box and a live list of download tasks. Pressing Enter or the search
 * action in the box starts SearchActivity with the typed text. A clear button appears only while
 * the box has text. The fragment registers on the event bus in onCreateView and unregisters in
 * onDestroyView. A sticky task-list event rebinds the list to the service's tasks after a delay.
 * Change events then tell the adapter which single row was inserted, changed or removed.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.complete.ProgressAdapter;
import app.task.model.ChangeEvent;
import app.task.model.TaskListEvent;
import app.ui.BaseFragment;
import app.util.AppUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.video.videobrowser.R;
import com.video.videobrowser.activity.SearchActivity;

import download.DownloadTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    public RecyclerView recyclerView;
    /**
     * Empty list behind the first adapter; nothing in this class adds to it, and onInitFinish
     * binds a new adapter without replacing it.
     */
    public List<DownloadTask> tasks = new ArrayList<>();
    public ProgressAdapter adapter;

    public EditText searchEdit;
    public ImageView clearButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Registering here, before onViewCreated, means a sticky task list already posted is
        // delivered during this call, while recyclerView is still null.
        EventBus.getDefault().register(this);

        searchEdit = view.findViewById(R.id.edit_search);
        clearButton = view.findViewById(R.id.edit_clear);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search starts only for these two actions and only when a key event is present:
                // the keyboard's search key acts through the Enter key that TextView sends after it,
                // since returning false leaves default editor handling in place.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH)
                    if (event != null) {
                        AppUtils.logEvent("home_click_search_default", "com.video.videobrowser.yearly");
                        Intent intent = new Intent(getContext(), SearchActivity.class);
                        // The box text goes in the url extra unchanged. The result returns to the
                        // activity with request code 1, not to this fragment.
                        intent.putExtra("url", searchEdit.getText().toString());
                        getActivity().startActivityForResult(intent, 0x1);
                    }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible exactly while the box holds at least one character.
                if (s.length() > 0)
                    clearButton.setVisibility(View.VISIBLE);
                else
                    clearButton.setVisibility(View.GONE);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText(null) leaves an empty box, and the watcher's afterTextChanged then sees
                // length 0 and hides this button.
                searchEdit.setText(null);
            }
        });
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
        // The 1000 ms main-looper delay moves the binding past onViewCreated, so recyclerView is
        // set when it runs. The new adapter wraps event.tasks directly.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter = new ProgressAdapter(event.tasks, getContext());
                recyclerView.setAdapter(adapter);
            }
        },1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeData(ChangeEvent event) {
        Log.i("kkkk", "====onChangeData");
        // Runs at once, as the list has already changed: a layout before the notice would not
        // match event.position. Each type changes exactly one row at event.position. Any other
        // type does nothing.
        if (event.type == 0) {
            // Type 0 is an insert: for position 3, rows from 3 onward shift down by one.
            adapter.notifyItemRangeInserted(event.position, 1);
        } else if (event.type == 1) {
            // Type 1 rebinds the row in place, and with change animations off there is no
            // cross-fade.
            adapter.notifyItemRangeChanged(event.position, 1);
        }else if(event.type == 2){
            // Type 2 removes the row, and the rows after it move up one.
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
        // Gives the list an adapter at once, over the empty tasks list, so it has one before any
        // event arrives.
        adapter = new ProgressAdapter(tasks, getContext());
        recyclerView.setAdapter(adapter);


    }
}
