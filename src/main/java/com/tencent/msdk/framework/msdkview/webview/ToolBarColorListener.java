/*
 * Animation listener that paints the toolbar background with each animated value, which must be a
 * boxed int color, such as one produced by an ARGB evaluator.
 */
package com.tencent.msdk.framework.msdkview.webview;

import android.animation.ValueAnimator;

class ToolBarColorListener implements ValueAnimator.AnimatorUpdateListener {
    final WebViewActivityPrior prior;

    ToolBarColorListener(WebViewActivityPrior p) {
        prior = p;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int color = (Integer) animator.getAnimatedValue();
        prior.mToolBar.setBackgroundColor(color);
    }
}
