package com.talladex.user.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talladex.base.data.config.AppSettings;
import com.talladex.base.widget.TabsAndTableTest;
import com.talladex.user.R;
import com.talladex.user.UserTestApp;
import com.talladex.user.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import standin.http.CommunityHandlers;
import standin.http.HttpStandin;
import standin.http.UserHandlers;

/**
 * The mine page and the user centre show the user's community overview; the user info screen sends a changed
 * nick name and remark (the login check then fills the settings from the server) and uploads a cropped head image.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    private UserHandlers.User user;

    @Before
    public void start() throws Exception {
        UserTestApp.start();
        user = UserTestApp.signIn("8613900000002");
        user.nickName = "老股民";
        user.remark = "价值投资";
        // The overview counts the user's post, collection, follow and fans from the community's state.
        CommunityHandlers.reset();
        CommunityHandlers.addPost(user.custId, 2, "", "长线持有");
        CommunityHandlers.state().posts.get(1).collects.add(user.custId);
        CommunityHandlers.state().follows.addAll(Arrays.asList(user.custId + ">1", "2>" + user.custId, "3>" + user.custId));
    }

    @After
    public void stop() {
        HttpStandin.stop();
    }

    private static <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        return controller.setup().get();
    }

    @Test
    public void overviewThenNickNameRemarkAndHeadImageChanged() throws Exception {
        TabsAndTableTest.Host host = open(TabsAndTableTest.Host.class);
        host.root.setId(View.generateViewId());
        MineFragment mine = MineFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(host.root.getId(), mine).commitNow();
        TextView mineNick = mine.getView().findViewById(R.id.user_nick_name);
        UserTestApp.await(() -> "老股民".contentEquals(mineNick.getText()));
        assertEquals("老股民", mineNick.getText().toString());
        assertEquals("价值投资", ((TextView) mine.getView().findViewById(R.id.user_introduction)).getText().toString());

        TFUserMainActivity centre = open(TFUserMainActivity.class);
        TextView fans = centre.findViewById(R.id.user_fans);
        UserTestApp.await(() -> "2".contentEquals(fans.getText()));
        assertEquals("2", fans.getText().toString());
        assertEquals("1", ((TextView) centre.findViewById(R.id.user_dynamic)).getText().toString());
        assertEquals("1", ((TextView) centre.findViewById(R.id.user_collection)).getText().toString());
        assertEquals("1", ((TextView) centre.findViewById(R.id.user_follow)).getText().toString());

        TFUserInfoActivity info = open(TFUserInfoActivity.class);
        assertEquals("老股民", ((EditText) info.findViewById(R.id.nick_name_edit)).getText().toString());
        info.findViewById(R.id.iv_nick_modify).performClick();
        ((EditText) info.findViewById(R.id.nick_name_edit)).setText("长线老王");
        ((EditText) info.findViewById(R.id.brief_edit)).setText("只买蓝筹");
        info.findViewById(R.id.save_btn).performClick();
        UserTestApp.await(() -> "长线老王".equals(AppSettings.getInstance().getString("user_nick_name")));
        assertEquals("长线老王", user.nickName);
        assertEquals("只买蓝筹", user.remark);
        assertEquals("只买蓝筹", AppSettings.getInstance().getString("user_remark"));
        assertEquals(View.GONE, info.findViewById(R.id.save_btn).getVisibility());

        // The picked picture goes through the crop screen, whose result the info screen uploads.
        File picture = new File(info.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.startPhotoClip(Uri.fromFile(picture));
        Intent crop = shadowOf(info).getNextStartedActivity();
        TFUserPhotoClipActivity clip = Robolectric.buildActivity(TFUserPhotoClipActivity.class, crop).setup().get();
        Intent cropped = shadowOf(clip).getResultIntent();
        shadowOf(info).receiveResult(crop, shadowOf(clip).getResultCode(), cropped);
        UserTestApp.await(() -> !user.headImgUrl.isEmpty() && user.headImgUrl.equals(AppSettings.getInstance().getString("user_head_img")));

        assertEquals(user.headImgUrl, AppSettings.getInstance().getString("user_head_img"));
        assertArrayEquals(Files.readAllBytes(new File(cropped.getData().getPath()).toPath()), user.headImage);
    }
}
