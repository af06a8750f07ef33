package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import event.LoginEvent;

@RunWith(RobolectricTestRunner.class)
public class EventDeliveryTest {

    public static class LoginSubscriber {
        final List<LoginEvent> received = new ArrayList<>();

        @Subscribe
        public void onLogin(LoginEvent event) {
            received.add(event);
        }
    }

    @Test
    public void loginEventPostedOnEventBusReachesSubscriberWithItsState() {
        LoginSubscriber subscriber = new LoginSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            EventBus.getDefault().post(new LoginEvent());
            EventBus.getDefault().post(new LoginEvent(true));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(2, subscriber.received.size());
        LoginEvent login = subscriber.received.get(0);
        assertTrue(login.login && login.loggedIn);
        assertFalse(login.logout || login.isLogout || login.loggedOut);
        LoginEvent logout = subscriber.received.get(1);
        assertTrue(logout.logout && logout.isLogout && logout.loggedOut);
        assertFalse(logout.login || logout.loggedIn);
    }

    @Test
    public void setLogoutTurnsALoginEventIntoALogout() {
        LoginEvent event = new LoginEvent();
        event.setLogout(true);
        assertTrue(event.isLogout);
        assertFalse(event.login);
    }

    @Test
    public void eventCentreDeliversToEachRegisteredListenerOnce() {
        List<Object> got = new ArrayList<>();
        EventListener listener = (e, type) -> got.add(type);
        EventCenter.getInstance().register(listener);
        EventCenter.getInstance().register(listener);
        Event event = new Event();
        EventCenter.getInstance().post(event, 7);
        assertEquals(1, got.size());
        assertSame(7, got.get(0));
    }
}
