/*
 * Shows a download dialog that fetches an APK, polls its progress on a Handler and launches the
 * system installer when the download finishes. createDialog must run first, because the view
 * setters and show use the views and Dialog it creates. setApkUrl must also come before show,
 * since show starts the download at once. show binds the buttons, starts a DownloadTask and sends
 * message 0, and handleMessage then calls updateProgress every 600 ms until it returns false. A
 * finished download schedules dismissTask, which closes the dialog while the activity lives,
 * launches the install and calls cancelDownload; the close button cancels the download and
 * notifies the CancelListener.
 */
package com.talladex.user.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.talladex.base.widget.view.progress.RoundRectProgressBar;
import com.talladex.user.R;
import com.velrodor.taf.http.DownloadTask;

import java.io.File;

/**
 * 更新提示
 */
public class UpgradeDialog implements Handler.Callback {

    private static final long DELAY_MILLIS = 600; //延迟更新间隔

    private Activity activity;
    private Dialog dialog;
    private TextView versionText;
    private TextView downInfoText;
    private ImageView closeButton;
    private RoundRectProgressBar progressBar;

    private DownloadTask downloadTask;
    private Handler handler;
    private String apkUrl;
    private boolean closeClickBound = false;
    private boolean versionClickBound = false;
    /**
     * Set by cancelDownload; once true, handleMessage drops every message, which ends polling.
     */
    private boolean downloadFinished = false;
    private CancelListener cancelListener;

    public UpgradeDialog(Activity activity) {
        this.activity = activity;
        // new Handler(this) binds to the calling thread's Looper, so construct this on the UI
        // thread, where the polled view updates must run.
        this.handler = new Handler(this);
    }

    /**
     * The flag makes handleMessage ignore anything still delivered,
     * removeCallbacksAndMessages(null) clears queued polls and a pending dismissTask, and a
     * started task is cancelled.
     */
    private void cancelDownload() {
        downloadFinished = true;
        handler.removeCallbacksAndMessages(null);
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    private File apkFile() {
        //判断有无写权限
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
            File dir = new File(Environment.getExternalStorageDirectory(), activity.getPackageName());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Uri uri = Uri.parse(apkUrl);
            String fileName = uri.getLastPathSegment();
            // With write permission the file lives in a package-named folder under external
            // storage and takes the URL's last path segment as its name, with .apk added when
            // missing, so a segment app becomes app.apk.
            if (!fileName.endsWith(".apk")) {
                fileName += ".apk";
            }
            return new File(dir, fileName);
        } else {
            // Without the permission the APK goes to the app's external cache as upgrade.apk.
            return new File(activity.getExternalCacheDir(), "upgrade.apk");
        }
    }

    private void bindClickListeners() {
        if (!versionClickBound) {
            versionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
        if (!closeClickBound) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels first so no poll or scheduled install runs after the dialog closes.
                    cancelDownload();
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

    private void startDownload() {
        downloadTask = new DownloadTask(apkUrl, apkFile(), null);
        downloadTask.start();
        // Message 0 starts the first poll at once; handleMessage reposts the later ones.
        handler.sendEmptyMessage(0);
    }

    /**
     * Returns whether polling should continue. Finished and failed stop it, running updates the
     * bar and text, and any other state keeps polling without changing the UI. A null task also
     * stops it.
     */
    private boolean updateProgress() {
        if (downloadTask != null) {
            int state = downloadTask.getState();
            if (state == DownloadTask.STATE_FINISHED) {
                // Fills the bar, then posts dismissTask to run 500 ms later; returning false ends
                // the polling loop.
                progressBar.setProgress(100.0F);
                downInfoText.setText("下载完成，即将前往安装");
                handler.postDelayed(dismissTask, 500);
                return false;
            } else if (state == DownloadTask.STATE_FAILED) {
                downInfoText.setText("更新下载失败，请稍后重试");
                return false;
            } else if (state == DownloadTask.STATE_RUNNING) {
                downInfoText.setText("新版本正在努力更新中，请稍等…");
                progressBar.setProgress(downloadTask.getProgress());
            }
            return true;
        }
        return false;
    }

    public UpgradeDialog createDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_upgrade, null);
        versionText = view.findViewById(R.id.tv_upgrade_version);
        downInfoText = view.findViewById(R.id.tv_upgrade_downinfo);
        closeButton = view.findViewById(R.id.btn_close);
        progressBar = view.findViewById(R.id.progressBar);
        dialog = new Dialog(activity, R.style.TFDialog);
        dialog.setContentView(view);
        return this;
    }

    public UpgradeDialog setDismissOnBack() {
        // Consumes the back key while the dialog is showing, so pressing back does not close it.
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

    @Override
    public boolean handleMessage(@NonNull Message message) {
        if (downloadFinished) {
            return true;
        }
        if (updateProgress()) {
            handler.sendEmptyMessageDelayed(0, DELAY_MILLIS);
        }
        return true;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            // The dialog is dismissed only while the activity is alive, but the install runs in
            // either case.
            if (activity instanceof Activity && !activity.isDestroyed()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // Installs the file the task reports, then cancelDownload stops any later polls.
            installApk(downloadTask.getFile().getAbsolutePath());
            cancelDownload();
        }
    };

    /**
     * 安装应用
     */
    public void installApk(String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(path);
        // From Android 7.0 on, a file URI cannot be handed to another app, so the file is offered
        // through a FileProvider whose authority is the package name plus .fileprovider, with read
        // permission granted to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
            // setFlags replaces the whole flag set, so NEW_TASK is added after it rather than set.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.parse("file://" + path);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "无法打开安装程序，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public UpgradeDialog setOnCancelListener(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public UpgradeDialog setCanceledOnTouchOutside(boolean cancel) {
        this.dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public UpgradeDialog setCloseVisible(boolean visible) {
        if (visible) {
            this.closeButton.setVisibility(View.GONE);
        } else {
            this.closeButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public UpgradeDialog setApkUrl(String downloadUrl) {
        this.apkUrl = downloadUrl;
        return this;
    }

    /**
     * Appends a fixed suffix to the version, or shows the suffix alone when version is null or
     * empty.
     */
    public UpgradeDialog setVersionText(String version) {
        if (!TextUtils.isEmpty(version)) {
            versionText.setText(version + "版本升级提示");
        } else {
            versionText.setText("版本升级提示");
        }
        return this;
    }

    public void show() {
        bindClickListeners();
        startDownload();
        dialog.show();
    }
}
