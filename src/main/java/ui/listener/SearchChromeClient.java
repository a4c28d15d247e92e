/*
 * Mirrors the WebView's page load progress in the search screen's progress bar, hiding the bar at
 * 100 and otherwise showing it with the current value.
 */
package ui.listener;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.video.videobrowser.activity.SearchActivity;

public class SearchChromeClient extends  WebChromeClient{

    public final SearchActivity activity;

    public SearchChromeClient(SearchActivity activity){
        this.activity=activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if(newProgress == 100){
            activity.progressBar.setVisibility(View.GONE);
        }else{
            //其他情况下显示出进度条
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }
    }
}
