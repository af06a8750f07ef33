package com.zenbenia.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import entity.ServerAddr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressManagerTest {

    @Rule
    public ZenbeniaDatabaseRule database = new ZenbeniaDatabaseRule();

    private final AddressManager manager = new AddressManager(RuntimeEnvironment.getApplication());

    @Test
    public void savesAddressesAndListsThemByWeight() {
        manager.updateAddress("127.0.0.1", 7001, 10, "first", true);
        manager.updateAddress("127.0.0.1", 7002, 10, "second", true);
        manager.updateAddress("127.0.0.1", 7002, 10, "second", true);
        manager.updateAddress("127.0.0.1", 7003, 20, "other type", true);

        ServerAddr[] quoteServers = manager.getAddresses(10);

        assertArrayEquals(new ServerAddr[] {new ServerAddr("127.0.0.1", 7002), new ServerAddr("127.0.0.1", 7001)},
                quoteServers);
        assertEquals(2, quoteServers[0].getWeight());
        assertEquals("second", quoteServers[0].getName());
    }

    @Test
    public void failureDropsWeightThenDeletes() {
        manager.updateAddress("127.0.0.1", 7001, 10, "", true);
        manager.updateAddress("127.0.0.1", 7001, 10, "", true);

        assertEquals(0, manager.updateAddress("127.0.0.1", 7001, 10, "", false));
        assertEquals(1, manager.getAddresses(10)[0].getWeight());
        assertEquals(-3, manager.updateAddress("127.0.0.1", 7001, 10, "", false));
        assertEquals(0, manager.getAddresses(10).length);
        // An unknown address that fails is not stored.
        assertEquals(0, manager.updateAddress("127.0.0.1", 7009, 10, "", false));
        assertEquals(-9, manager.updateAddress("", 7001, 10, "", true));
    }

    @Test
    public void defaultServersFollowStoredOnesOnce() {
        ServerAddr firstDefault = AddressManager.DEFAULT_TYPE_0_ADDRESSES[0];
        manager.updateAddress(firstDefault.getIp(), firstDefault.getPort(), 0, "", true);
        manager.updateAddress("127.0.0.1", 7001, 0, "", true);
        manager.updateAddress("127.0.0.1", 7001, 0, "", true);

        ServerAddr[] servers = manager.getAddresses(0);

        assertEquals(AddressManager.DEFAULT_TYPE_0_ADDRESSES.length + 1, servers.length);
        assertEquals(new ServerAddr("127.0.0.1", 7001), servers[0]);
        assertEquals(firstDefault, servers[1]);
        assertEquals(AddressManager.DEFAULT_TYPE_0_ADDRESSES[1], servers[2]);
    }
}
