package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class FirstSliceTest {

    @Test
    public void prefStoreKeepsNamesAndIgnoresEmptyOnes() {
        Context context = RuntimeEnvironment.getApplication();
        PrefStore store = new PrefStore(context, "names-test", null);
        assertNull(store.getSavedNames());
        store.saveNames("600000,00700");
        store.saveNames("");
        assertEquals("600000,00700", new PrefStore(context, "names-test", null).getSavedNames());
    }

    @Test
    public void chineseUnitsFormatting() {
        assertEquals("--", NumberFormatUtil.formatStringWithChineseUnits("--", 2, true));
        assertEquals("1.23万", NumberFormatUtil.formatWithChineseUnits(12345, 2, true));
        assertEquals("1.50亿", NumberFormatUtil.formatWithChineseUnits(150000000, 2, true));
    }
}
