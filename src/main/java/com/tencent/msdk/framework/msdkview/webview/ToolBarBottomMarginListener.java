/*
 * Animation listener that moves the toolbar by writing each animated integer into its bottom
 * margin; for example, values from 0 to -100 slide it down 100 pixels.
 */
package com.tencent.msdk.framework.msdkview.webview;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class ToolBarBottomMarginListener implements ValueAnimator.AnimatorUpdateListener {
    final WebViewActivityPrior prior;

    ToolBarBottomMarginListener(WebViewActivityPrior p) {
        prior = p;
        layoutParams = (ViewGroup.MarginLayoutParams)prior.mToolBar.getLayoutParams();
    }

    /**
     * Captured once in the constructor, so the toolbar must already carry margin layout params;
     * the same object is changed and reapplied every frame.
     */
    ViewGroup.MarginLayoutParams layoutParams;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int margin = (Integer) animator.getAnimatedValue();
        layoutParams.bottomMargin = margin;
        prior.mToolBar.setLayoutParams(layoutParams);
    }
}
