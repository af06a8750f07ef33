package com.talladex.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talladex.base.R;
import com.talladex.base.util.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void messageDialogShowsItsTextAndClosesAfterTwoSeconds() {
        MessageDialog.show(activity, "请输入手机号码");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请输入手机号码", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void operateDialogShowsTitleAndMessageAndCallsBackOnEachButton() {
        List<String> calls = new ArrayList<>();
        OperateDialogBuilder builder = new OperateDialogBuilder(activity).create()
                .setTitle("提示")
                .setMessage("确定退出登录？")
                .setConfirmButton("退出", v -> calls.add("confirm"))
                .setCancelButton("", v -> calls.add("cancel"));
        builder.show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(builder.isShowing());
        assertEquals("提示", text(dialog, R.id.text_title));
        assertEquals("确定退出登录？", text(dialog, R.id.dialog_message_tv));
        assertEquals("退出", text(dialog, R.id.dialog_ok_btn));
        assertEquals("取消", text(dialog, R.id.dialog_cancel_btn));

        dialog.findViewById(R.id.dialog_cancel_btn).performClick();
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(List.of("cancel", "confirm"), calls);
    }

    @Test
    public void operateDialogWithoutCancelHidesButtonAndDivider() {
        OperateDialogBuilder builder = new OperateDialogBuilder(activity).create()
                .setMessage("登录状态过期，请重新登录").hideCancelButton();
        builder.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.line).getVisibility());

        // a confirm button nobody configured just closes the dialog
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        assertFalse(builder.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
