package com.talladex.base.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.talladex.base.permission.bean.PermissionArray;
import com.talladex.base.permission.bean.PermissionItem;
import com.talladex.base.permission.callback.ArrayPermissionCallback;
import com.talladex.base.permission.callback.SinglePermissionCallback;
import com.talladex.base.permission.request.PermissionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    @SuppressWarnings("deprecation")
    public void asksTheTopActivityAndCallsBackGrantedOrDenied() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionManager.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();

        // not granted yet: the request goes to the top activity, the answer comes back granted
        PermissionManager.requestPermission(Manifest.permission.CAMERA, new SinglePermissionCallback() {
            @Override
            public void onGranted(PermissionItem item) {
                calls.add("granted " + item.name);
            }

            @Override
            public void onDenied(PermissionItem item) {
                calls.add("denied " + item.name);
            }
        });
        android.app.Fragment asking = activity.getFragmentManager().findFragmentByTag(PermissionRequest.FRAGMENT_TAG);
        assertTrue(calls.isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        asking.onRequestPermissionsResult(0x7F01, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("granted " + Manifest.permission.CAMERA), calls);

        // granted already: answered at once, nothing asked
        calls.clear();
        PermissionManager.requestPermission(Manifest.permission.CAMERA, new SinglePermissionCallback() {
            @Override
            public void onGranted(PermissionItem item) {
                calls.add("granted again");
            }

            @Override
            public void onDenied(PermissionItem item) {
                calls.add("denied");
            }
        });
        assertEquals(List.of("granted again"), calls);

        // two asked, one refused for good: only the refused one comes back, not requestable
        List<PermissionItem> denied = new ArrayList<>();
        PermissionManager.requestPermissions(PermissionArray.ofNames(Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO), new ArrayPermissionCallback() {
            @Override
            public void onDenied(PermissionItem[] items) {
                denied.addAll(List.of(items));
            }

            @Override
            public void onGranted(PermissionItem[] items) {
                calls.add("all granted");
            }
        });
        asking = activity.getFragmentManager().findFragmentByTag(PermissionRequest.FRAGMENT_TAG);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        asking.onRequestPermissionsResult(0x7F01,
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, denied.size());
        assertEquals(Manifest.permission.READ_CONTACTS, denied.get(0).name);
        assertFalse(denied.get(0).isRequestable());
        assertEquals("通讯录", denied.get(0).getDisplayName());
        assertEquals(List.of("granted again"), calls);
    }
}
