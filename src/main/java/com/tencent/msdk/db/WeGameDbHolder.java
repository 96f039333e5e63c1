package com.tencent.msdk.db;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.SingletonHolder;

/**
 * Supplies WeGameDbHelper.holder; create builds the helper from the WeGame context.
 */
final class WeGameDbHolder extends SingletonHolder<WeGameDbHelper> {

    // Creates the single database helper instance
    @Override
    protected WeGameDbHelper create() {
        return new WeGameDbHelper(WeGame.getInstance().getContext());
    }

}
