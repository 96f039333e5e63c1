package com.tencent.msdk.db;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.SingletonHolder;

/**
 * Supplies WeGameDbHelper.holder; createHelper builds the helper from the WeGame context.
 */
final class WeGameDbHolder extends SingletonHolder {

    // Creates the single database helper instance
    @Override
    protected Object create() {
        return createHelper();
    }

    protected WeGameDbHelper createHelper() {
        return new WeGameDbHelper(WeGame.getInstance().getContext());
    }

}
