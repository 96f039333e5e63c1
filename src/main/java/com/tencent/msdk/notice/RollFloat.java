/*
 * Shows one line of scrolling text pinned to the top of an activity's decor view. The TextView is
 * created on the first show and reused until hide removes it. Both methods do their work inside
 * runOnUiThread, so they can be called from any thread.
 */
package com.tencent.msdk.notice;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The scrolling notice: one line of text running across the top of the activity.
 */
public class RollFloat {
    private final Activity activity;
    /**
     * Read and written only inside the UI-thread runnables; null means no view is attached.
     */
    private TextView rollView;

    public RollFloat(Activity activity) {
        this.activity = activity;
    }

    public void showRollNotice(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rollView == null) {
                    rollView = new TextView(activity);
                    rollView.setSingleLine(true);
                    rollView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // A limit of -1 repeats the marquee indefinitely.
                    rollView.setMarqueeRepeatLimit(-1);
                    // Semi-transparent black: alpha 0xb0 over black.
                    rollView.setBackgroundColor(0xb0000000);
                    rollView.setTextColor(Color.WHITE);
                    rollView.setPadding(16, 8, 16, 8);
                    ((ViewGroup) activity.getWindow().getDecorView()).addView(rollView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
                }
                rollView.setText(text);
                // The marquee scrolls only while the single-line TextView is selected.
                rollView.setSelected(true);
            }
        });
    }

    public void hideRollNotice() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rollView != null) {
                    ((ViewGroup) rollView.getParent()).removeView(rollView);
                    // Clearing the field makes the next show build and attach a fresh view.
                    rollView = null;
                }
            }
        });
    }
}
