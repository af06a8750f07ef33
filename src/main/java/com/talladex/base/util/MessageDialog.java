package com.talladex.base.util;

import android.content.Context;

import com.talladex.base.dialog.ToastDialog;

/**
 * A short message that closes itself, shown through ToastDialog.
 */
public class MessageDialog {

    public static void show(Context context, String message) {
        new ToastDialog(context).build().setMessage(message).show();
    }
}
