/*
 * A three-column grid of text keys rebuilt by setKeyboardKeys; each key reports its position in
 * the array and its text to the listener.
 */
package com.video.videobrowser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * A keypad of three columns. A key press reports its index and value.
 */
public class Keyboard extends GridLayout {

    public interface OnKeyClickListener {
        void onKeyClick(int primaryCode, String value);
    }

    public OnKeyClickListener listener;

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setOnClickKeyboardListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    public void setKeyboardKeys(String[] keys) {
        // Old keys are removed so the keypad can be refilled with another set.
        removeAllViews();
        for (int i = 0; i < keys.length; i++) {
            final int index = i;
            final String value = keys[i];
            TextView key = new TextView(getContext());
            key.setText(value);
            key.setTextSize(24);
            key.setGravity(Gravity.CENTER);
            key.setOnClickListener(v -> {
                if (listener != null) {
                    // primaryCode is the array index: for keys {"1","2","3"} a tap on "3" reports
                    // 2 and "3".
                    listener.onKeyClick(index, value);
                }
            });
            // Width 0 with weight 1 on both axes lets the three columns share the width equally.
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            // 56 dp in pixels: at density 2.0 each row is 112 px.
            params.height = (int) (56 * getResources().getDisplayMetrics().density);
            addView(key, params);
        }
    }
}
