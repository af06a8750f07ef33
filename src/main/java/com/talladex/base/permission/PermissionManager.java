/*
 * Checks runtime permissions and, when some are missing, requests them through the activity
 * currently on top, then answers through callbacks. init must run first: it stores the Application
 * and registers the ActivityTracker that getTopActivity and dispatchRequest read.
 * requestPermissions checks every name and calls onGranted at once when none is denied. Otherwise
 * it either starts a request on the main thread or, when PermissionArrayFactory reports requests
 * as blocked, calls onDenied with the denied items. The single-permission form wraps one name and
 * passes on the first item of each callback array.
 */
package com.talladex.base.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talladex.base.permission.bean.PermissionArray;
import com.talladex.base.permission.bean.PermissionItem;
import com.talladex.base.permission.callback.ArrayPermissionCallback;
import com.talladex.base.permission.callback.SinglePermissionCallback;
import com.talladex.base.permission.checker.PermissionChecker;
import com.talladex.base.permission.request.PermissionRequest;
import com.talladex.base.permission.request.fragment.PermissionFragmentCallback;

import java.util.LinkedList;
import java.util.List;

public class PermissionManager {
    private static boolean inited = false;
    private static ActivityTracker tracker;
    private static Application app;

    public static Context getContext() {
        return app;
    }

    public static void init(@NonNull Application app) {
        // Repeated calls are ignored, so the first Application and tracker stay in place.
        if (inited) {
            return;
        }

        PermissionManager.app = app;
        registerActivityCallbacks(PermissionManager.app);

        inited = true;
    }

    private static void registerActivityCallbacks(Application app) {
        // Unregisters any previous tracker first, so only one tracker receives lifecycle events.
        if (tracker != null) {
            app.unregisterActivityLifecycleCallbacks(tracker);
        }

        tracker = new ActivityTracker();
        app.registerActivityLifecycleCallbacks(tracker);
    }

    @Nullable
    @MainThread
    public static Activity getTopActivity() {
        Activity activity;
        try {
            // Any exception here, including a tracker that is still null before init, yields null.
            activity = tracker.getCurrentActivity();
        } catch (Exception e) {
            activity = null;
        }
        return activity;
    }

    public static void requestPermission(@NonNull String name, @NonNull final SinglePermissionCallback callback) {
        requestPermissions(PermissionArray.ofNames(name), new ArrayPermissionCallback() {
            @Override
            public void onDenied(PermissionItem[] deniedPermissions) {
                // Only one name is passed, so index 0 refers to it.
                callback.onDenied(deniedPermissions[0]);
            }

            @Override
            public void onGranted(PermissionItem[] grantedPermissions) {
                callback.onGranted(grantedPermissions[0]);
            }
        });
    }

    public static void requestPermissions(@NonNull PermissionArray permissions, @NonNull ArrayPermissionCallback callback) {
        // Despite the name, this holds every checked item, granted or not; when none is denied,
        // onGranted receives all of them.
        PermissionItem[] grantedPermissions = checkPermissions(permissions.getNames());
        PermissionItem[] deniedPermissions = filterDenied(grantedPermissions);
        if (deniedPermissions.length == 0) {
            callback.onGranted(grantedPermissions);
        } else if (shouldRequest()) {
            // Only the denied items are requested again.
            PermissionArray denied = PermissionArray.of(deniedPermissions);
            dispatchRequest(denied, callback);
        } else {
            callback.onDenied(deniedPermissions);
        }
    }

    private static boolean shouldRequest() {
        return !PermissionArrayFactory.isRequestBlocked(getContext());
    }

    public static void resetPermissionCache() {
        PermissionArrayFactory.resetPermissionCache(getContext());
    }

    private static void dispatchRequest(final PermissionArray array, final ArrayPermissionCallback callback) {
        Activity topActivity;
        try {
            topActivity = tracker.getCurrentActivity();
        } catch (Exception e) {
            return;
        }

        // the request has to be started on the main thread
        if (!PermissionArrayFactory.isMainThread()) {
            // Off the main thread, the same call is posted to the main looper, where the top
            // activity is read again.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchRequest(array, callback);
                }
            });
        } else {
            requestFromActivity(topActivity, array.getItems(), callback);
        }
    }

    private static void requestFromActivity(Activity activity, final PermissionItem[] items, final ArrayPermissionCallback callback) {
        PermissionRequest request = new PermissionRequest(activity);
        request.withPermissions(items)
            .request(new PermissionFragmentCallback() {
                @Override
                public void onResult(PermissionItem[] results) {
                    // Only denied results are collected; when there are none, onGranted receives
                    // the original items, not the results.
                    List<PermissionItem> deniedList = new LinkedList();
                    PermissionItem[] deniedArray = results;
                    int count = results.length;

                    for (int index = 0; index < count; ++index) {
                        PermissionItem deniedItem = deniedArray[index];
                        if (!deniedItem.isGranted()) {
                            deniedList.add(deniedItem);
                        }
                    }

                    if (deniedList.size() == 0) {
                        // For example, requesting CAMERA and RECORD_AUDIO with both granted calls
                        // onGranted with both items; if only RECORD_AUDIO is refused, onDenied
                        // receives that one item.
                        callback.onGranted(items);
                    } else {
                        callback.onDenied(PermissionArrayFactory.toArray(deniedList));
                    }
            }
        });
    }

    private static PermissionItem[] filterDenied(PermissionItem[] items) {
        // Keeps the input order of the denied items; the returned array is empty when all are
        // granted.
        List<PermissionItem> deniedList = new LinkedList();
        PermissionItem[] itemArray = items;
        int count = items.length;

        for (int index = 0; index < count; ++index) {
            PermissionItem item = itemArray[index];
            if (!item.isGranted()) {
                deniedList.add(item);
            }
        }

        return PermissionArrayFactory.toArray(deniedList);
    }

    private static boolean isGranted(Context context, String permission) {
        return PermissionChecker.check(context, permission).isGranted();
    }

    public static PermissionItem[] checkPermissions(@NonNull String... names) {
        List<PermissionItem> items = new LinkedList();
        String[] nameArray = names;
        int count = names.length;

        for (int index = 0; index < count; ++index) {
            String name = nameArray[index];
            // 0 for granted and -1 for denied match Android's PERMISSION_GRANTED and
            // PERMISSION_DENIED values.
            int result = isGranted(getContext(), name) ? 0 : -1;
            PermissionItem item = new PermissionItem(name, result, false);
            items.add(item);
        }

        return PermissionArrayFactory.toArray(items);
    }
}
