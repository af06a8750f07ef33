package com.talladex.base.permission.request;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talladex.base.permission.bean.PermissionItem;
import com.talladex.base.permission.request.fragment.PermissionFragmentCallback;

/**
 * Asks the system for permissions from an activity through a view-less fragment, and hands the
 * answers on: each item granted or not, and whether a refused one may be asked again.
 */
public class PermissionRequest {

    public static final String FRAGMENT_TAG = "tf_permission_request";
    static final int REQUEST_CODE = 0x7F01;

    private final Activity activity;
    private PermissionItem[] items = new PermissionItem[0];

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest withPermissions(PermissionItem[] items) {
        this.items = items;
        return this;
    }

    public void request(PermissionFragmentCallback callback) {
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            names[i] = items[i].name;
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.names = names;
        fragment.callback = callback;
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /** The view-less fragment that asks and receives the answer. */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends Fragment {
        String[] names;
        PermissionFragmentCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept with its callback when the activity is recreated; onCreate then does not run again
            setRetainInstance(true);
            if (names != null) {
                requestPermissions(names, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            PermissionItem[] results = new PermissionItem[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                results[i] = new PermissionItem(permissions[i],
                        granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED,
                        !granted && getActivity().shouldShowRequestPermissionRationale(permissions[i]));
            }
            PermissionFragmentCallback done = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            done.onResult(results);
        }
    }
}
