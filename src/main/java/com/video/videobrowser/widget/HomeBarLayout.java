/*
 * A horizontal tab bar whose tabs share its width equally; each tab is a TextView carrying its tag
 * as text and view tag, with its icon above. A tap marks that tab selected through setTag and then
 * tells the listener, if any.
 */
package com.video.videobrowser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bottom tab bar. Each tab shows its icon over its tag; a tap selects it and reports its tag.
 */
public class HomeBarLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(String tag);
    }

    public OnTabSelectedListener listener;

    public HomeBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabBarSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void addTab(String tag, int icon) {
        TextView tab = new TextView(getContext());
        tab.setText(tag);
        tab.setTag(tag);
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolves to this layout's setTag(String), which overloads View.setTag(Object),
                // so selection moves before the listener hears of it.
                setTag(tag);
                if (listener != null) {
                    listener.onTabSelected(tag);
                }
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Marks the tab with this tag as the selected one.
     */
    public void setTag(String tag) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // Every tab whose tag equals tag is selected and all others cleared; two tabs with one
            // tag would both show selected.
            tab.setSelected(tag.equals(tab.getTag()));
        }
    }
}
