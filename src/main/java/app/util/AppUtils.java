package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.widget.TextView;
import android.widget.Toast;

import analytics.answers.AnswersOptionalLogger;
import analytics.answers.CustomEvent;

import com.video.videobrowser.R;
import com.video.videobrowser.app.VideoApplaction;

/**
 * Shared helpers: analytics events, the app's default preferences (the same ones SplashActivity
 * writes), toasts and text set-up.
 */
public class AppUtils {

    public static void logEvent(String event, String productId) {
        AnswersOptionalLogger.LOGGER.logEvent(new CustomEvent(event, productId));
    }

    public static String getPref(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void putPref(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void showToast(String text) {
        Toast.makeText(VideoApplaction.instance, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the subscription's terms on a pay button.
     */
    public static void applyPayText(TextView textView) {
        textView.setText(R.string.pay_text);
    }

    public static void applyFont(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * A readable size such as "1.5 MB"; a negative length, as from an unknown content length, gives
     * "unknown".
     */
    public static String formatSize(long bytes) {
        if (bytes < 0) {
            return "unknown";
        }
        return Formatter.formatFileSize(VideoApplaction.instance, bytes);
    }
}
