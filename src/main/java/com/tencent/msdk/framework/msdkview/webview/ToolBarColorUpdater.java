package com.tencent.msdk.framework.msdkview.webview;

import android.animation.ValueAnimator;

class ToolBarColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final WebViewActivityPrior prior;

    ToolBarColorUpdater(WebViewActivityPrior p) {
        prior = p;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int color = (Integer) animator.getAnimatedValue();
        prior.mToolBar.setBackgroundColor(color);
    }
}
