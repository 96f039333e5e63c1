/*
 * Dialog click handler that closes whichever dialog was clicked, whatever button was pressed.
 */
package com.tencent.msdk.framework.tools;

import android.content.DialogInterface;

final class DismissClickListener implements
        android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
