package com.talladex.hksecurities.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.talladex.main.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import device.Phone;

/**
 * The main screen stands once (its launch mode, singleTask): a link to a market's page or the fund home reaches the main
 * screen that is there (onNewIntent selects the tab and page), and the back key there asks for a second press before
 * leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenOnceTest {

    @BeforeClass
    public static void servers() throws Exception {
        Phone.startStandIns();
    }

    @Test
    public void aMarketOrFundLinkSelectsItsPageOnTheMainScreenThatIsThereAndBackAsksForASecondPress() {
        Phone phone = FirstStartTest.toMainScreen();
        Activity main = phone.top();

        phone.link("talladex://quote/hk");
        assertTrue(phone.await(() -> phone.activities().size() == 1 && phone.top() == main
                && ((ViewPager) main.findViewById(R.id.pager_quote_main)).getCurrentItem() == 1));
        // the trade home's 基金: the main screen on its fund tab
        phone.link("talladex://fund/home");
        assertTrue(phone.texts().toString(),
                phone.await(() -> phone.top() == main && phone.texts().contains("我的基金")));

        phone.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertSame(main, phone.top());
    }
}
