/*
 * Multiplies or squares 512-bit values stored as 16 ints, filling a 32-int result, Karatsuba-style
 * with three 256-bit Nat256 products instead of four.
 */
package bits;

import org.bouncycastle.math.raw.Nat;
import org.bouncycastle.math.raw.Nat256;

public abstract class FieldMath {

    public static void multiply(int[] x, int[] y, int[] zz) {
        Nat256.mul(x, y, zz);
        Nat256.mul(x, 8, y, 8, zz, 16);
        int carry = Nat256.addToEachOther(zz, 8, zz, 16);
        int total = carry + Nat256.addTo(zz, 24, zz, 16, Nat256.addTo(zz, 0, zz, 8, 0) + carry);
        int[] dx = Nat256.create();
        int[] dy = Nat256.create();
        // diff stores |high − low| of each operand and reports which way round it went; when the
        // two differ the true product of differences is negative, so its magnitude is added rather
        // than subtracted.
        boolean negative = Nat256.diff(x, 8, x, 0, dx, 0) != Nat256.diff(y, 8, y, 0, dy, 0);
        int[] product = Nat256.createExt();
        Nat256.mul(dx, dy, product);
        Nat.addWordAt(32, total + (negative ? Nat.addTo(16, product, 0, zz, 8) : Nat.subFrom(16, product, 0, zz, 8)), zz, 24);
    }

    public static void square(int[] x, int[] zz) {
        Nat256.square(x, zz);
        Nat256.square(x, 8, zz, 16);
        int carry = Nat256.addToEachOther(zz, 8, zz, 16);
        int total = carry + Nat256.addTo(zz, 24, zz, 16, Nat256.addTo(zz, 0, zz, 8, 0) + carry);
        int[] dx = Nat256.create();
        Nat256.diff(x, 8, x, 0, dx, 0);
        int[] product = Nat256.createExt();
        Nat256.square(dx, product);
        // The square of a difference is never negative, so here it is always subtracted.
        Nat.addWordAt(32, total + Nat.subFrom(16, product, 0, zz, 8), zz, 24);
    }
}
