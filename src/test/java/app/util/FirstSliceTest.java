package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    @Test
    public void dateTimesParseLooselyAndConvertBetweenFormats() {
        long millis = DateTimeUtils.parseDateTime("2024-3-5 9:7:2");
        assertEquals("2024-03-05 09:07:02", DateTimeUtils.formatMillis(millis, DateTimeUtils.DATE_TIME_PATTERN));
        assertEquals("20240305", DateTimeUtils.convertDateFormat("2024-03-05 09:07:02", "yyyy-MM-dd HH:mm:ss", "yyyyMMdd"));
        // An unparsable date comes back unchanged.
        assertEquals("5 March", DateTimeUtils.convertDateFormat("5 March", "yyyy-MM-dd HH:mm:ss", "yyyyMMdd"));
    }

    @Test
    public void numberFormattingKeepsOrTrimsDecimals() {
        assertEquals("1.50", NumberFormatUtil2.formatDecimalWithMode(1.5, 2, true));
        assertEquals("1.5", NumberFormatUtil2.formatDecimalWithMode(1.5, 2, false));
        assertEquals("--", NumberFormatUtil2.formatDecimalWithMode(Double.NaN, 2, true));
    }

    @Test
    public void preferencesStoreSerializableObjects() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> codes = new ArrayList<>(Arrays.asList("00700", "600000"));
        PrefsUtil.putObject(context, "prefs-test", "codes", (java.io.Serializable) codes);
        assertEquals(codes, PrefsUtil.getObject(context, "prefs-test", "codes"));
        assertNull(PrefsUtil.getObject(context, "prefs-test", "missing"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toCircleScalesALargerSourceDownToTheTarget() {
        // left half red, right half blue: at half scale, (30, 25) shows the source's (60, 50)
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        int[] blue = new int[50 * 100];
        Arrays.fill(blue, Color.BLUE);
        source.setPixels(blue, 0, 50, 50, 0, 50, 100);
        assertEquals(Color.BLUE, BitmapShapes.toCircle(source, 50, 50).getPixel(30, 25));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toCircleCutsACircleOutOfAnImmutableSource() {
        // an immutable source, as decoded images are: a new 50 x 50 circle with clear corners
        int[] blue = new int[100 * 100];
        Arrays.fill(blue, Color.BLUE);
        Bitmap source = Bitmap.createBitmap(blue, 100, 100, Bitmap.Config.ARGB_8888);
        Bitmap circle = BitmapShapes.toCircle(source, 50, 50);
        assertEquals(Color.BLUE, circle.getPixel(25, 25));
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
        assertEquals(50, circle.getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundCornersClearsTheCornersAndKeepsTheMiddle() {
        int[] blue = new int[100 * 100];
        Arrays.fill(blue, Color.BLUE);
        Bitmap rounded = BitmapShapes.roundCorners(Bitmap.createBitmap(blue, 100, 100, Bitmap.Config.ARGB_8888), 20);
        assertEquals(Color.TRANSPARENT, rounded.getPixel(0, 0));
        assertEquals(Color.BLUE, rounded.getPixel(50, 50));
    }
}
