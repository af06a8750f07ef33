package com.talladex.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.user.R;
import com.talladex.user.UserTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.http.HttpStandin;
import standin.http.UserHandlers;

/**
 * Account cancel: the screen reads the account's cancel state, sends the cancel once the risk note is ticked; its link
 * talladex://1-31-2 opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class TFUserAccountCancelActivityTest {

    @Before
    public void start() throws Exception {
        UserTestApp.start();
    }

    @After
    public void stop() {
        HttpStandin.stop();
    }

    private static TFUserAccountCancelActivity open() {
        ActivityController<TFUserAccountCancelActivity> controller = Robolectric.buildActivity(TFUserAccountCancelActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        return controller.setup().get();
    }

    @Test
    public void stateReadThenCancelSentOnceTheRiskNoteIsTicked() throws Exception {
        UserHandlers.User user = UserTestApp.signIn("8613900000003");
        TFUserAccountCancelActivity screen = open();
        UserTestApp.await(() -> screen.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.already_cancel).getVisibility());

        screen.findViewById(R.id.confirm).performClick();
        assertEquals("请阅读并勾选风险提示", UserTestApp.latestMessage());
        assertFalse(user.cancel);

        ((CheckBox) screen.findViewById(R.id.privacy_checkbox)).setChecked(true);
        screen.findViewById(R.id.confirm).performClick();
        UserTestApp.await(() -> screen.findViewById(R.id.already_cancel).getVisibility() == View.VISIBLE);
        assertTrue(user.cancel);

        TFUserAccountCancelActivity again = open();
        UserTestApp.await(() -> again.findViewById(R.id.already_cancel).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.main_layout).getVisibility());
    }

    @Test
    public void itsLinkOpensTheScreenForASignedInUser() throws Exception {
        UserTestApp.signIn("8613900000004");
        ActivityController<TFAboutActivity> controller = Robolectric.buildActivity(TFAboutActivity.class);
        controller.get().setTheme(com.talladex.base.R.style.TFBaseTheme);
        TFAboutActivity from = controller.setup().get();
        TFRouterProxy.route("talladex://1-31-2").navigation(from);
        UserTestApp.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(TFUserAccountCancelActivity.class.getName(),
                shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
