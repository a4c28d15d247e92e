/*
 * Checks every resource request the WebView makes and treats a URL as a video when its lowercased
 * form ends with a listed extension or contains ".mp4" or "video_id". For each such URL it enables
 * the activity's download button and records the URL on the UI thread, then reads the content
 * length over a new connection and adds a DownloadBean with the URL path and formatted size. The
 * request itself is then handed to the default handling unchanged, and clicked links load in the
 * same WebView.
 */
package ui.listener;

import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.task.model.DownloadBean;

import app.util.AppUtils;

import com.video.videobrowser.R;
import com.video.videobrowser.activity.SearchActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class SearchWebViewClient extends WebViewClient {

    public final SearchActivity activity;

    public SearchWebViewClient(SearchActivity activity){
        this.activity=activity;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        String size = SearchActivity.lastSize;
        boolean isVideo = false;
        if (url != null) {
            String lowerUrl = url.toLowerCase();
            // Extension checks only look at the very end, while ".mp4" and "video_id" match
            // anywhere; for example "a.com/clip.MKV" matches but "a.com/clip.mkv?x=1" does not.
            if (lowerUrl.endsWith("mpeg") || lowerUrl.contains("video_id") || lowerUrl.endsWith("mov") || lowerUrl.endsWith("m4v")
                    || lowerUrl.endsWith("3gp") || lowerUrl.endsWith("3gpp") || lowerUrl.endsWith("3g2") || lowerUrl.endsWith("3gpp2")
                    || lowerUrl.endsWith("avi") || lowerUrl.endsWith("divx") || lowerUrl.endsWith("wmv")
                    || lowerUrl.endsWith("asf") || lowerUrl.endsWith("flv") || lowerUrl.endsWith("mkv")
                    || lowerUrl.endsWith("mpg") || lowerUrl.endsWith("rmvb")
                    || lowerUrl.endsWith("rm") || lowerUrl.endsWith("vob") || lowerUrl.endsWith("f4v")
                    || lowerUrl.contains(".mp4")) {
                isVideo = true;
            }
        }
        if (isVideo) {
            Log.e("video", "video" + url);
            // This runs on a WebView thread, so the view and the lists are changed on the UI thread.
            activity.runOnUiThread(() -> {
                //设置用来下载按钮可以点击且下载
                activity.isDownloadable = true;
                activity.downloadImageButton.setImageResource(R.mipmap.download_img);
                activity.downloadUrls.add(url);
            });

            try {
                URL videoUrl = new URL(url);
                URLConnection connection = videoUrl.openConnection();
                // getContentLength opens the connection on this background thread and returns -1
                // when the length is unknown or doesn't fit in an int; that -1 is formatted as it
                // is.
                int length = connection.getContentLength();
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
                activity.pendingUrl = videoUrl.getPath();
                size =  AppUtils.formatSize(length);
                // The size is also kept in a static field, so it outlives this client and the
                // activity instance.
                SearchActivity.lastSize = size;
                Log.e("path", "path" + activity.pendingUrl);
                // Adds one item for this request, with its path and size.
                DownloadBean item = new DownloadBean(R.mipmap.icon_video, activity.pendingUrl, size);
                activity.runOnUiThread(() -> activity.downloadItems.add(item));
            } catch (IOException e) {
                // A malformed URL or a failed connection only prints the trace; the button and URL
                // set above stay, but no list item is added.
                e.printStackTrace();
            }

        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        // The link is loaded above, so the WebView is told not to load it again.
        return true;
    }

}
