package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Device-dependent file access: a file's uri that other apps may open.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /**
     * From Android 7 a content uri of the app's file provider (applicationId.fileprovider),
     * before it a file uri.
     */
    public static Uri toUri(Context context, File file, String applicationId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, applicationId + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
