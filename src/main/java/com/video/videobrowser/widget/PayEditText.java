/*
 * A row of four equal boxes filled one digit at a time. addDigit and deleteDigit take the combined
 * text length as the count of filled boxes, so each box is expected to hold one character; the
 * setText methods write a box directly and never notify the listener.
 */
package com.video.videobrowser.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Four boxes for a four-digit code. Filling the fourth box reports the whole code.
 */
public class PayEditText extends LinearLayout {

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }

    public final TextView[] boxes = new TextView[4];
    public OnInputFinishedListener listener;

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(24);
            boxes[i].setBackgroundColor(Color.rgb(0xEC, 0xEF, 0xF1));
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // Margins are in pixels, not density units.
            params.setMargins(8, 8, 8, 8);
            addView(boxes[i], params);
        }
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        this.listener = listener;
    }

    public String getText() {
        StringBuilder text = new StringBuilder();
        for (TextView box : boxes) {
            text.append(box.getText());
        }
        return text.toString();
    }

    public void addDigit(String digit) {
        // With "1" and "2" entered, length is 2 and the digit goes into the third box.
        int length = getText().length();
        if (length < boxes.length) {
            boxes[length].setText(digit);
            // Only the fourth digit reports; with all four filled, further digits are ignored.
            if (length == boxes.length - 1 && listener != null) {
                listener.onInputFinished(getText());
            }
        }
    }

    public void deleteDigit() {
        int length = getText().length();
        // Clears the last filled box; nothing happens when all are empty.
        if (length > 0) {
            boxes[length - 1].setText("");
        }
    }

    public void setTextFirst(String text) {
        boxes[0].setText(text);
    }

    public void setTextSecond(String text) {
        boxes[1].setText(text);
    }

    public void setTextThird(String text) {
        boxes[2].setText(text);
    }

    public void setTextForth(String text) {
        boxes[3].setText(text);
    }
}
