package com.talladex.message.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talladex.message.R;
import com.talladex.message.model.TFMessage;
import com.talladex.user.UserTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.http.HttpStandin;
import standin.http.MessageCenterHandlers;

/** A category's messages, newest first; what the list showed is marked read on the server, other categories stay unread. */
@RunWith(RobolectricTestRunner.class)
public class TFMessageListActivityTest {

    @Before
    public void start() throws Exception {
        UserTestApp.start();
    }

    @After
    public void stop() {
        HttpStandin.stop();
        // The messages sent here stay out of later tests' message center (MessageCenterHandlers' state).
        HttpStandin.state().remove("message.center");
    }

    private static ListView open(int categoryId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFMessageListActivity.class)
                .putExtra("categoryId", categoryId);
        ActivityController<TFMessageListActivity> controller = Robolectric.buildActivity(TFMessageListActivity.class, intent);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        ListView list = controller.setup().get().findViewById(R.id.listView);
        UserTestApp.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void categoryListedAndItsMessageMarkedRead() throws Exception {
        MessageCenterHandlers.send(41, "交易提醒", "委托成交", "腾讯控股 500股 已成交");
        MessageCenterHandlers.send(42, "活动通知", "开户礼", "新客开户送行情");

        ListView list = open(41);
        assertEquals(1, list.getAdapter().getCount());
        TFMessage shown = (TFMessage) list.getAdapter().getItem(0);
        assertEquals("委托成交", shown.getMsgTitle());
        assertEquals("0", shown.getMsgRead());

        String read = "0";
        for (int i = 0; i < 50 && !read.equals("1"); i++) {
            read = ((TFMessage) open(41).getAdapter().getItem(0)).getMsgRead();
        }
        assertEquals("1", read);
        assertEquals("0", ((TFMessage) open(42).getAdapter().getItem(0)).getMsgRead());
    }
}
