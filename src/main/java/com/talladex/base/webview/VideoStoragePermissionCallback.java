/*
 * Starts video capture once storage permission is granted, writing to a timestamped mp4 in the
 * directory the caller chose.
 */
package com.talladex.base.webview;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.talladex.base.permission.bean.PermissionItem;
import com.talladex.base.permission.callback.RationaleCallback;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

class VideoStoragePermissionCallback extends RationaleCallback {
    final VideoPermissionCallback parent;
    VideoStoragePermissionCallback(VideoPermissionCallback parent,
                                   String exitPlanTitle, String goSettingTitle) {
        super(exitPlanTitle, goSettingTitle);
        this.parent = parent;
    }

    @Override
    public void onGranted(PermissionItem[] items) {
        // Named VIDEO_ plus date and 24-hour time. Captures in the same second share a name.
        String fileName = "VIDEO_" + DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".mp4";
        // Written on the presenter so onActivityResult can return it when capture gives no data.
        parent.presenter.cameraUri = Uri.fromFile(new File(parent.directory + fileName));
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, parent.presenter.cameraUri);
        // 10000 equals imageRequestCode, so the video result goes through the same upload handling
        // as images.
        parent.presenter.activity.startActivityForResult(intent, 10000);
    }
}
