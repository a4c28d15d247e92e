/*
 * Runs a WebView browser opened at the URL passed in the "url" extra, with bar buttons for reload,
 * back, forward, home and two download actions. The address is checked against a URL pattern, and
 * Google's home page is loaded instead when it does not match. Page loading, progress and the
 * address field's editor action are handled by SearchWebViewClient, SearchChromeClient and
 * SearchEditorActionListener, each given this activity. The download image button opens a
 * DownloadDialog over downloadUrls and downloadItems when isDownloadable is set, and a
 * NoVideoDialog otherwise. The download button returns result 2, which MainActivity turns into the
 * download tab.
 */
package com.video.videobrowser.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;
import app.ui.BaseActivity;
import app.dialog.DownloadDialog;
import app.dialog.NoVideoDialog;
import ui.listener.SearchChromeClient;
import ui.listener.SearchEditorActionListener;
import ui.listener.SearchWebViewClient;
import app.task.model.DownloadBean;

import com.video.videobrowser.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchActivity extends BaseActivity {

    public static String lastSize;
    public EditText urlInput;
    public WebView webView;
    public ProgressBar progressBar;
    public ImageView refreshButton;
    public ImageView backButton;
    public ImageView forwardButton;
    public ImageView homeButton;
    public ImageView downloadButton;
    public ImageButton downloadImageButton;
    public String initialUrl;
    public boolean isValidUrl;
    /**
     * Passed to DownloadDialog together with downloadUrls when the download image button is
     * pressed.
     */
    public List<DownloadBean> downloadItems = new ArrayList<>();
    public ConstraintLayout rootLayout;
    public List<String> downloadUrls = new ArrayList<>();
    /**
     * Chooses between DownloadDialog and NoVideoDialog in onClick.
     */
    public boolean isDownloadable;
    public String pendingUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_search);
        if (this.getIntent() != null) {
            this.initialUrl = this.getIntent().getStringExtra("url");
        }
        Log.e("url", "url" + this.initialUrl);
        this.isValidUrl = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]").matcher(this.initialUrl).matches();

        AppUtils.logEvent("video_view_home", "com.video.videobrowser.yearly");
        this.urlInput = this.findViewById(R.id.imageView6);
        this.webView = this.findViewById(R.id.webView);
        this.progressBar = this.findViewById(R.id.pb);
        this.refreshButton = this.findViewById(R.id.refresh);
        this.backButton = this.findViewById(R.id.back);
        this.forwardButton = this.findViewById(R.id.go);
        this.homeButton = this.findViewById(R.id.home);
        this.downloadButton = this.findViewById(R.id.download);
        this.downloadImageButton = this.findViewById(R.id.download_img);
        this.rootLayout = this.findViewById(R.id.constraint);
        if (!this.isValidUrl) {
            this.webView.loadUrl("http://www.google.com/");
        } else {
            this.webView.loadUrl(this.initialUrl);
        }
        this.refreshButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.forwardButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.downloadImageButton.setOnClickListener(this);
        // The address field shows the passed text even when Google's page was loaded instead.
        this.urlInput.setText(this.initialUrl);
        final WebSettings settings = this.webView.getSettings();
        // Inside https pages, http media may load, but http scripts and frames are blocked.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        // File URLs may load, but scripts in them cannot read other files or reach other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(false);
        // Pages always come from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setUseWideViewPort(true);
        this.urlInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.webView.setWebViewClient(new SearchWebViewClient(this));
        this.webView.setWebChromeClient(new SearchChromeClient(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy(), the order WebView expects.
        this.rootLayout.removeView(this.webView);
        this.webView.removeAllViews();
        this.webView.destroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Web history is walked first, and the activity finishes only when no history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                final String webUrl = this.webView.getUrl();
                final WebBackForwardList history = this.webView.copyBackForwardList();
                this.webView.goBack();
                // If the entry one step back equals the page being left, step once more so the
                // press reaches a different address. goBack() completes later, so the history is
                // read as it was before the step.
                if (history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl().equals(webUrl)) {
                    this.webView.goBack();
                }
                return true;
            }
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.refresh) {
            this.webView.reload();
        } else if (v.getId() == R.id.back) {
            if (this.webView.canGoBack()) {
                final String webUrl = this.webView.getUrl();
                final WebBackForwardList history = this.webView.copyBackForwardList();
                this.webView.goBack();
                // The same double step as the back key in onKeyDown, for the same reason.
                if (history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl().equals(webUrl)) {
                    this.webView.goBack();
                }
            } else {
                this.finish();
            }
        } else if (v.getId() == R.id.go) {
            this.webView.goForward();
        } else if (v.getId() == R.id.home) {
            this.finish();
        } else if (v.getId() == R.id.download_img) {
            if (this.isDownloadable) {
                AppUtils.logEvent("video_click_download1_home", "com.video.videobrowser.yearly");
                // The dialog gets the two lists as they stand at the moment of the click.
                new DownloadDialog(downloadUrls, downloadItems).showDialog();
            } else {
                new NoVideoDialog().showDialog();
            }
        } else if (v.getId() == R.id.download) {
            // Result 2 under request code 1 makes MainActivity switch to the download tab.
            setResult(2);
            finish();
        }
    }
}
