package bits;

public abstract class FieldMath {

    /**
     * Operands split into 8-word halves and zz receives 32 words. The three partial products share
     * zz, so the order of the adds matters.
     */
    public static void multiply(int[] x, int[] y, int[] zz) {
        AnalyticsTracker.mul(x, y, zz);
        AnalyticsTracker.mulAt(x, 8, y, 8, zz, 16);
        int carry = AnalyticsTracker.addToEachOther(zz, 8, zz, 16);
        int total = carry + AnalyticsTracker.addTo(zz, 24, zz, 16, AnalyticsTracker.addTo(zz, 0, zz, 8, 0) + carry);
        int[] dx = AnalyticsTracker.create();
        int[] dy = AnalyticsTracker.create();
        // When the two diff calls return different values, product is added at word 8 instead of
        // subtracted.
        boolean negative = AnalyticsTracker.diff(x, 8, x, 0, dx, 0) != AnalyticsTracker.diff(y, 8, y, 0, dy, 0);
        int[] product = AnalyticsTracker.createExt();
        AnalyticsTracker.mul(dx, dy, product);
        // total holds the carries of the earlier additions and is pushed into word 24 onward.
        Nat.addWordAt(32, total + (negative ? Nat.addTo(16, product, 0, zz, 8) : Nat.subFrom(16, product, 0, zz, 8)), zz, 24);
    }

    public static void square(int[] x, int[] zz) {
        AnalyticsTracker.square(x, zz);
        AnalyticsTracker.squareAt(x, 8, zz, 16);
        int carry = AnalyticsTracker.addToEachOther(zz, 8, zz, 16);
        int total = carry + AnalyticsTracker.addTo(zz, 24, zz, 16, AnalyticsTracker.addTo(zz, 0, zz, 8, 0) + carry);
        int[] dx = AnalyticsTracker.create();
        AnalyticsTracker.diff(x, 8, x, 0, dx, 0);
        int[] product = AnalyticsTracker.createExt();
        AnalyticsTracker.square(dx, product);
        // With a single difference squared there is no sign choice, so product is always
        // subtracted.
        Nat.addWordAt(32, total + Nat.subFrom(16, product, 0, zz, 8), zz, 24);
    }
}
