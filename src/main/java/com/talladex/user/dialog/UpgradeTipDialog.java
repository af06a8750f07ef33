/*
 * Shows the upgrade prompt with version and description text, an upgrade button and a close
 * button. It reports the user's choice through ConfirmListener or CancelListener. createDialog
 * must be called before the view setters and show, since they use the views and Dialog it builds.
 * Click handlers read downloadUrl, version and forced at click time, so values set after show
 * still reach the ConfirmListener. setForced hides the close button, and the same flag is passed
 * on to onConfirm.
 */
package com.talladex.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talladex.user.R;

/**
 * 更新提示
 */
public class UpgradeTipDialog {

    private Context context;
    private Dialog dialog;
    private TextView versionText;
    private TextView infoText;
    private TextView upgradeButton;
    private ImageView closeButton;
    /**
     * Guard flags so that repeated show calls attach each click handler only once.
     */
    private boolean closeClickBound = false;
    private boolean upgradeClickBound = false;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private String downloadUrl;
    private String version;
    private boolean forced = false;

    public UpgradeTipDialog(Context context) {
        this.context = context;
    }

    private void bindClickListeners() {
        if (!upgradeClickBound) {
            upgradeClickBound = true;
            // Dismisses first, then passes the current url, version and forced values to the
            // listener if one is set.
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (confirmListener != null) {
                        confirmListener.onConfirm(downloadUrl, version, forced);
                    }
                }
            });
        }
        if (!closeClickBound) {
            closeClickBound = true;
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only dismisses and notifies; nothing else is reset, so the same
                    // instance can be shown again.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (cancelListener != null){
                        cancelListener.onCancel();
                    }
                }
            });
        }
    }

    public UpgradeTipDialog createDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade_tip, null);
        versionText = view.findViewById(R.id.tv_upgrade_version);
        infoText = view.findViewById(R.id.tv_upgrade_info);
        // Lets long descriptions scroll inside the text view.
        infoText.setMovementMethod(ScrollingMovementMethod.getInstance());
        upgradeButton = view.findViewById(R.id.btn_upgrade);
        closeButton = view.findViewById(R.id.btn_close);
        dialog = new Dialog(context, com.talladex.base.R.style.TFDialog);
        dialog.setContentView(view);
        return this;
    }

    public UpgradeTipDialog setDismissOnBack() {
        // Consumes the back key while the prompt is showing, so pressing back does not close it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if(i == KeyEvent.KEYCODE_BACK && dialog.isShowing()){
                    return true;
                }
                return false;
            }
        });
        return this;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Also stores the flag for onConfirm; GONE removes the close button from the layout rather
     * than just making it invisible.
     */
    public UpgradeTipDialog setForced(boolean forced) {
        this.forced = forced;
        if (forced){
            this.closeButton.setVisibility(View.GONE);
        }else{
            this.closeButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public UpgradeTipDialog setOnCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public UpgradeTipDialog setCanceledOnTouchOutside(boolean cancel) {
        this.dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public UpgradeTipDialog setOnConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public UpgradeTipDialog setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpgradeTipDialog setInfo(String info) {
        this.infoText.setText(info);
        return this;
    }

    /**
     * Stores the raw version for the confirm callback. The label shows it with a fixed suffix, or
     * the suffix alone when the version is null or empty.
     */
    public UpgradeTipDialog setVersion(String version) {
        this.version = version;
        if (!TextUtils.isEmpty(version)) {
            versionText.setText(version + "版本升级提示");
        } else {
            versionText.setText("版本升级提示");
        }
        return this;
    }

    public void show() {
        bindClickListeners();
        dialog.show();
    }


    /**
     * Receives the values set on the dialog at click time; downloadUrl and version are null if
     * their setters were never called.
     */
    public interface ConfirmListener {
        void onConfirm(String downloadUrl, String version, boolean forced);
    }
}
