package com.talladex.base.data.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talladex.base.R;
import com.talladex.base.config.ConfigRepository;
import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.data.model.TFAppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigFilesTest {

    @Test
    public void appConfigGivesTheValuesOfItsJson() {
        AppConfig.setResId(R.raw.app_config);
        TFAppConfig config = AppConfig.getInstance().getConfig();

        assertEquals(1, config.getOrg());
        assertEquals(1, config.getQuoteSupplier());
        assertEquals("app-find", config.getChannelCodeFind());
        assertEquals("http://localhost:18090/quote-gateway/", config.getDzQuoteIp());
        assertTrue(config.isSimOpen());
        assertTrue(config.getTradeFunction().isJsonArray());
        assertTrue(AppConfig.getInstance().hasMenu1_5());
        assertTrue(AppConfig.getInstance().hasMenu1_6());
    }

    @Test
    public void addressConfigGivesEachKeysAddressAndEmptyForAnUnknownKey() {
        AddressConfig.setResId(R.raw.app_address);
        AddressConfig addresses = AddressConfig.getInstance();

        assertEquals("http://localhost:18090/user", addresses.getUrl("USER_SERVER"));
        assertEquals("http://localhost:18090/h5/fund-detail?securityCode={securityCode}", addresses.getUrl("FUND_DETAIL"));
        assertEquals("", addresses.getUrl("NO_SUCH_KEY"));
        assertFalse(addresses.getUrl("CARD_SERVER").isEmpty());
    }

    @Test
    public void configRepositoryGivesTheStoredRemoteConfig() {
        ConfigPrefs.setRemoteJson("{\"mineActivityInviteUrl\":\"http://localhost:18090/invite\",\"logoConfig\":{\"push_tag\":3}}");

        assertEquals("http://localhost:18090/invite", ConfigRepository.getInstance().getConfig().getMineActivityInviteUrl());
        assertEquals(3, ConfigRepository.getInstance().getConfig().getLogoConfig().getPush_tag());
    }
}
