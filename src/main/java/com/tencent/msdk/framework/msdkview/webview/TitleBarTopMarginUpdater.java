package com.tencent.msdk.framework.msdkview.webview;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class TitleBarTopMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
    final WebViewActivityPrior prior;

    TitleBarTopMarginUpdater(WebViewActivityPrior p) {
        prior = p;
        layoutParams = (ViewGroup.MarginLayoutParams) prior.mTitleBar.getLayoutParams();
    }

    ViewGroup.MarginLayoutParams layoutParams;

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int margin = (Integer) animator.getAnimatedValue();
        layoutParams.topMargin = margin;
        prior.mTitleBar.setLayoutParams(layoutParams);
    }
}
