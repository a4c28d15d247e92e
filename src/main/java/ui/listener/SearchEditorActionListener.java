package ui.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.video.videobrowser.activity.SearchActivity;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the Enter key. The URL loads only when a KeyEvent comes with the action:
        // the keyboard's search key gives none and loads through the Enter key that TextView sends
        // after it.
        if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            //点击回车，加载urlInput中的url
            if(event != null) {
                //进行网络请求
                activity.initialUrl = activity.urlInput.getText().toString();
                activity.webView.loadUrl(activity.initialUrl);
            }
        }
        // Returning false leaves the action unconsumed, so the default handling still runs.
        return false;
    }
}
