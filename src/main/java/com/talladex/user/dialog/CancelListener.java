/*
 * Callback run when the user closes an upgrade dialog.
 */
package com.talladex.user.dialog;

public interface CancelListener {
    void onCancel();
}
