/*
 * Passes the horizontal style as the default style attribute, so layouts get a horizontal bar
 * without setting one.
 */
package com.video.videobrowser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar.
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
