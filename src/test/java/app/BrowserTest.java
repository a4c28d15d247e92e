/*
 * Robolectric tests of the in-app browser, SearchActivity, and the home search that opens it. Each
 * test binds the download service and serves two media files of 2048 and 10 bytes at base, then
 * drives the screens through their views, key events and Robolectric shadows. Requests are fed to
 * the page's WebViewClient from a worker thread, as a WebView would, to build the list of found
 * videos; dialogs are then found and clicked through Host. Later tests follow the download button
 * through the no-video, subscription and download paths, and back to MainActivity's download tab.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.dialog.DownloadDialog;
import app.dialog.FirstSubDialog;
import app.dialog.NoVideoDialog;
import app.dialog.SubscribeBackDialog;
import app.task.model.MediaItem;
import app.ui.fragment.HomeFragment;
import app.util.AppUtils;

import com.video.videobrowser.R;
import com.video.videobrowser.activity.MainActivity;
import com.video.videobrowser.activity.SearchActivity;
import com.video.videobrowser.activity.SubscribeFeatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends Host {

    /**
     * Root URL from Host.serve; every page and media path in the tests is appended to it.
     */
    String base;
    /**
     * Set by onMediaItem, and only in tests that register this object on EventBus.
     */
    MediaItem posted;

    @Before
    public void setUp() throws Exception {
        Host.bindDownloadService();
        // clip.mp4's 2048 bytes are what the size checks compare against formatSize(2048).
        base = Host.serve(Map.of("/media/clip.mp4", new byte[2048], "/media/b.mov", new byte[10]));
    }

    @Subscribe
    public void onMediaItem(MediaItem item) {
        posted = item;
    }

    static void enter(View view) {
        // Only a key-down is sent; the fields are expected to act on it alone.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** The keyboard's search key, sent as a keyboard sends it, to the focused field. */
    static void searchKey(TextView field) {
        field.requestFocus();
        field.onCreateInputConnection(new EditorInfo()).performEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.idle();
    }

    SearchActivity browse(String url) {
        return Host.start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("url", url));
    }

    /** Asks as the WebView does, from a thread of its own; a failure there fails the test. */
    void request(SearchActivity activity, String url) throws Exception {
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        FutureTask<Object> asked = new FutureTask<>(() -> client.shouldInterceptRequest(activity.webView, url));
        new Thread(asked).start();
        // Blocks until the call returns on the worker thread.
        asked.get();
        Host.idle();
    }

    @Test
    public void homeSearchOpensTheBrowserWithTheText() {
        MainActivity main = Host.start(MainActivity.class, null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        home.searchEdit.setText("http://127.0.0.1/page");
        assertEquals(View.VISIBLE, home.clearButton.getVisibility());
        enter(home.searchEdit);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", started.intent.getStringExtra("url"));
        // Request code 1 is the same code browserDownloadButtonOpensTheDownloadTab passes back to
        // onActivityResult.
        assertEquals(1, started.requestCode);
        // One browser for the search key; started intents without a component, such as the
        // permission request, are not browsers.
        searchKey(home.searchEdit);
        int browsers = 0;
        for (ShadowActivity.IntentForResult next; (next = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent() != null) {
                assertEquals(SearchActivity.class.getName(), next.intent.getComponent().getClassName());
                browsers++;
            }
        }
        assertEquals(1, browsers);

        home.clearButton.performClick();
        assertEquals("", home.searchEdit.getText().toString());
        // Clearing empties the field and hides the clear button, which typing had shown.
        assertEquals(View.GONE, home.clearButton.getVisibility());
    }

    @Test
    public void browserLoadsValidUrlsAndFallsBackForOthers() {
        SearchActivity activity = browse(base + "/page.html");
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(base + "/page.html", web.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, activity.webView.getSettings().getMixedContentMode());
        // Text that is not a URL loads the Google home page instead.
        assertEquals("http://www.google.com/", shadowOf(browse("not a url").webView).getLastLoadedUrl());

        activity.urlInput.setText(base + "/next.html");
        enter(activity.urlInput);
        assertEquals(base + "/next.html", web.getLastLoadedUrl());
        activity.urlInput.setText(base + "/search.html");
        // An array so the anonymous client below can count into it.
        int[] loads = {0};
        // Finishes the pending load on the activity's own client before a counting client replaces
        // it, so loads counts only the search key's page start: one.
        web.performSuccessfulPageLoadClientCallbacks();
        activity.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loads[0]++;
            }
        });
        searchKey(activity.urlInput);
        assertEquals(base + "/search.html", web.getLastLoadedUrl());
        assertEquals(1, loads[0]);
    }

    @Test
    public void navigationButtonsAndProgressBar() {
        SearchActivity activity = browse(base + "/1.html");
        ShadowWebView web = shadowOf(activity.webView);
        // Two history entries leave 2.html current, so back moves to 1.html and forward returns.
        web.pushEntryToHistory(base + "/1.html");
        web.pushEntryToHistory(base + "/2.html");
        activity.refreshButton.performClick();
        assertEquals(1, web.getReloadInvocations());
        activity.backButton.performClick();
        assertEquals(base + "/1.html", activity.webView.getUrl());
        activity.forwardButton.performClick();
        assertEquals(base + "/2.html", activity.webView.getUrl());

        // The hardware back key goes back in history, from 2.html to 1.html, without closing; at
        // the first entry the back button closes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(base + "/1.html", activity.webView.getUrl());
        assertFalse(activity.isFinishing());
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());

        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 40);
        // At 40 the bar shows that value; at 100 it is hidden.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void homeButtonCloses() {
        SearchActivity activity = browse(base + "/1.html");
        activity.homeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachVideoRequestAddsOneItemWithItsPathAndSize() throws Exception {
        SearchActivity activity = browse(base + "/page.html");
        // A stylesheet is not a video, so nothing becomes downloadable.
        request(activity, base + "/page.css");
        assertFalse(activity.isDownloadable);
        request(activity, base + "/media/clip.mp4");
        request(activity, base + "/media/b.mov");
        assertTrue(activity.isDownloadable);
        // Once a video is found the download icon is download_img.
        assertEquals(R.mipmap.download_img, shadowOf(activity.downloadImageButton.getDrawable()).getCreatedFromResId());
        assertEquals(2, activity.downloadUrls.size());
        assertEquals(2, activity.downloadItems.size());
        // An item's path is the URL's path without base, and its size comes from the served
        // length.
        assertEquals("/media/clip.mp4", activity.downloadItems.get(0).path);
        assertEquals(AppUtils.formatSize(2048), activity.downloadItems.get(0).size);
        // pendingUrl holds the path of the most recent video request.
        assertEquals("/media/b.mov", activity.pendingUrl);
    }

    @Test
    public void videoKindsAreMatchedByEndingOrMarker() throws Exception {
        SearchActivity activity = browse(base + "/page.html");
        // A video_id query and a .mp4 path with a query both count.
        request(activity, base + "/watch?video_id=7");
        request(activity, base + "/media/clip.mp4?token=1");
        assertEquals(2, activity.downloadUrls.size());
        request(activity, base + "/media/b.mov?token=1");
        // Neither .mov followed by a query nor flv inside a page name counts, so the total stays
        // at 2.
        request(activity, base + "/media/flv.html");
        assertEquals(2, activity.downloadUrls.size());
    }

    @Test
    public void downloadButtonWithoutVideosShowsNoVideoDialog() {
        SearchActivity activity = browse(base + "/page.html");
        activity.downloadImageButton.performClick();
        // Host.dialog finds the shown dialog of that type; after ok it returns null.
        NoVideoDialog dialog = Host.dialog(activity, NoVideoDialog.class);
        Host.click(dialog, R.id.ok);
        assertNull(Host.dialog(activity, NoVideoDialog.class));
    }

    @Test
    public void downloadDialogListsItemsAndBackCloses() throws Exception {
        SearchActivity activity = browse(base + "/page.html");
        request(activity, base + "/media/clip.mp4");
        activity.downloadImageButton.performClick();
        DownloadDialog dialog = Host.dialog(activity, DownloadDialog.class);
        View row = dialog.recyclerView.getChildAt(0);
        // The row shows the item's path and formatted size, as in the previous test.
        assertEquals("/media/clip.mp4", DownloadTest.text(row, R.id.path));
        assertEquals(AppUtils.formatSize(2048), DownloadTest.text(row, R.id.size));
        Host.click(dialog, R.id.back);
        assertNull(Host.dialog(activity, DownloadDialog.class));
    }

    @Test
    public void nonSubscriberIsLedToSubscribe() throws Exception {
        SearchActivity activity = browse(base + "/page.html");
        request(activity, base + "/media/clip.mp4");
        activity.downloadImageButton.performClick();
        Host.click(Host.dialog(activity, DownloadDialog.class), R.id.download);
        // Without a subscription, download shows FirstSubDialog; closing it brings
        // SubscribeBackDialog.
        FirstSubDialog first = Host.dialog(activity, FirstSubDialog.class);
        first.close();
        SubscribeBackDialog second = Host.dialog(activity, SubscribeBackDialog.class);
        // frist_time stays true while the second dialog is open and turns false only after it
        // closes and the main thread idles.
        assertTrue(AppUtils.getBoolean(activity, "frist_time", true));
        second.close();
        Host.idle();
        assertFalse(AppUtils.getBoolean(activity, "frist_time", true));

        // The download dialog is still open beneath; on a second try the first-time dialogs are
        // skipped and SubscribeFeatActivity starts.
        Host.click(Host.dialog(activity, DownloadDialog.class), R.id.back);
        activity.downloadImageButton.performClick();
        Host.click(Host.dialog(activity, DownloadDialog.class), R.id.download);
        assertEquals(SubscribeFeatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subscriberDownloadPostsTheFirstItem() throws Exception {
        // Host.pay comes first, so the download path runs as for a subscriber.
        Host.pay();
        EventBus.getDefault().register(this);
        SearchActivity activity = browse(base + "/page.html");
        request(activity, base + "/media/clip.mp4");
        activity.downloadImageButton.performClick();
        Host.click(Host.dialog(activity, DownloadDialog.class), R.id.download);
        assertNotNull(posted);
        assertEquals(base + "/media/clip.mp4", posted.url);
        assertEquals(AppUtils.formatSize(2048), posted.sizeText);
        // Posting the first item also closes the download dialog.
        assertNull(Host.dialog(activity, DownloadDialog.class));
    }

    @Test
    public void browserDownloadButtonOpensTheDownloadTab() {
        SearchActivity activity = browse(base + "/page.html");
        activity.downloadButton.performClick();
        // The browser's download button finishes with result code 2.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        MainActivity main = Host.start(MainActivity.class, null);
        // Request code 1 and result 2 switch MainActivity to the download tab, the second in the
        // bar.
        main.onActivityResult(1, 2, null);
        Host.idle();
        assertEquals("download", main.tabController.currentTag);
        assertTrue(main.homeBarLayout.getChildAt(1).isSelected());
    }
}
