package app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.videobrowser.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app as a user would, under Robolectric as its host (README: start command, not part
 * of the tests). The app comes from its manifest; this binds the real DownloadService as the system
 * would, launches SplashActivity and follows each activity it starts, printing every screen's
 * visible texts and saving its screenshot in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Host.bindDownloadService();
        File dir = new File("target/screens");
        dir.mkdirs();
        Deque<Intent> next = new ArrayDeque<>();
        next.add(new Intent(Intent.ACTION_MAIN).setClassName("com.video.videobrowser", SplashActivity.class.getName()));
        for (int n = 1; !next.isEmpty(); n++) {
            Intent intent = next.poll();
            Activity activity = Host.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            View root = activity.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            File shot = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("SCREEN " + n + ": " + activity.getClass().getSimpleName()
                    + (activity.isFinishing() ? " (finished)" : "") + texts + "\n  screenshot: " + shot);
            // Started activities come back newest first; they are followed in the order started.
            Deque<Intent> started = new ArrayDeque<>();
            for (Intent i = Host.nextStarted(); i != null; i = Host.nextStarted()) {
                // Only the app's own screens; a permission request goes to the system.
                if (i.getComponent() != null) {
                    started.push(i);
                }
            }
            next.addAll(started);
        }
    }

    static void collectTexts(View view, StringBuilder texts) {
        // a word that spans a button gone from the layout is shown at no size
        if (!view.isShown() || view.getWidth() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  text: ").append(((TextView) view).getText()).append(view.isSelected() ? " (selected)" : "");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
