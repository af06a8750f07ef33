package com.velrodor.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.talladex.common.utils.NumberFormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The number formatters the app calls under velrodor names: the formatting ones stand in
 * com.talladex.common.utils.NumberFormatUtil (callers are pointed there), the file-name hash in
 * NumberFormatUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberFormatUtilsTest {

    @Test
    public void decimalsPercentsAndUnitsGiveTheShownText() {
        // formatDecimal(v, d) / formatPrice(v, d)
        assertEquals("12.35", NumberFormatUtil.formatFixed(12.345, 2));
        assertEquals("-0.500", NumberFormatUtil.formatFixed(-0.5, 3));
        assertEquals("0.00", NumberFormatUtil.formatFixed(0, 2));
        // formatWithSign(v, d, true): a plus only on positive values
        assertEquals("+1.235", NumberFormatUtil.formatNumber(1.2346, 3, true));
        assertEquals("-1.200", NumberFormatUtil.formatNumber(-1.2, 3, true));
        assertEquals("0.000", NumberFormatUtil.formatNumber(0, 3, true));
        // formatPercent(ratio, true)
        assertEquals("+1.23%", NumberFormatUtil.formatPercentTwoDecimals(0.0123, true));
        assertEquals("-4.50%", NumberFormatUtil.formatPercentTwoDecimals(-0.045, true));
        assertEquals("0.00%", NumberFormatUtil.formatPercentTwoDecimals(0, true));
        // formatVolume / formatAmount: Chinese units
        assertEquals("1.23亿", NumberFormatUtil.formatWithChineseUnit(123456789, 2, true));
        assertEquals("-5.00万", NumberFormatUtil.formatWithChineseUnit(-50000, 2, true));
        assertEquals("0.00", NumberFormatUtil.formatWithChineseUnit(0, 2, true));
    }

    @Test
    public void hashNamesAFilePerText() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", NumberFormatUtils.hash(""));
        assertEquals(NumberFormatUtils.hash("http://a/x.pdf"), NumberFormatUtils.hash("http://a/x.pdf"));
        assertNotEquals(NumberFormatUtils.hash("http://a/x.pdf"), NumberFormatUtils.hash("http://a/y.pdf"));
    }
}
