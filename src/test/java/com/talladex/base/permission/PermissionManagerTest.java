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
import com.talladex.base.permission.callback.SinglePermissionDialogCallback;
import com.talladex.base.R;
import android.app.Dialog;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import com.talladex.base.permission.request.PermissionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    @SuppressWarnings("deprecation")
    public void asksTheTopActivityAndCallsBackGrantedOrDenied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start runs init once per process: this JVM's first test application holds the tracker.
        Field inited = PermissionManager.class.getDeclaredField("inited");
        inited.setAccessible(true);
        inited.set(null, false);
        PermissionManager.init(app);
        skin.support.SkinCompatManager.withoutActivity(app);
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

        // a denial shows the rationale and asks again on "开启权限"; refused for good, it points to settings
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        PermissionManager.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                new SinglePermissionDialogCallback("开户需要使用位置信息", "") {
                    @Override
                    public void onGranted(PermissionItem item) {
                        calls.add("location granted");
                    }
                });
        answer(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals("开户需要使用位置信息", ((TextView) rationale.findViewById(R.id.dialog_message_tv)).getText().toString());
        assertEquals("开启权限", ((TextView) rationale.findViewById(R.id.dialog_ok_btn)).getText().toString());

        rationale.findViewById(R.id.dialog_ok_btn).performClick();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        answer(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("请您点击“去设置”→权限管理→打开位置信息。",
                ((TextView) settings.findViewById(R.id.dialog_message_tv)).getText().toString());
        assertEquals("去设置", ((TextView) settings.findViewById(R.id.dialog_ok_btn)).getText().toString());
        assertEquals(List.of("granted again"), calls);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void anAnswerAfterTheActivityIsRecreatedReachesTheCaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field inited = PermissionManager.class.getDeclaredField("inited");
        inited.setAccessible(true);
        inited.set(null, false);
        PermissionManager.init(app);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        List<String> calls = new ArrayList<>();
        PermissionManager.requestPermission(Manifest.permission.CAMERA, new SinglePermissionCallback() {
            @Override
            public void onGranted(PermissionItem item) {
                calls.add("granted");
            }

            @Override
            public void onDenied(PermissionItem item) {
                calls.add("denied");
            }
        });

        controller.recreate();
        answer(controller.get(), Manifest.permission.CAMERA);

        assertEquals(List.of("denied"), calls);
    }

    @SuppressWarnings("deprecation")
    private static void answer(Activity activity, String deniedPermission) {
        android.app.Fragment asking = activity.getFragmentManager().findFragmentByTag(PermissionRequest.FRAGMENT_TAG);
        asking.onRequestPermissionsResult(0x7F01, new String[]{deniedPermission},
                new int[]{PackageManager.PERMISSION_DENIED});
    }
}
