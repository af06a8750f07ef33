/*
 * Helpers for 576-bit unsigned numbers kept as nine longs with the least significant limb at index
 * 0, plus an 18-limb buffer for double-width values and conversion to and from BigInteger.
 */
package bits;

import java.math.BigInteger;

import org.bouncycastle.util.Pack;

public abstract class LongLimbs9 {
    public static void copyOffset(long[] x, int xOff, long[] z, int zOff) {
        z[zOff + 0] = x[xOff + 0];
        z[zOff + 1] = x[xOff + 1];
        z[zOff + 2] = x[xOff + 2];
        z[zOff + 3] = x[xOff + 3];
        z[zOff + 4] = x[xOff + 4];
        z[zOff + 5] = x[xOff + 5];
        z[zOff + 6] = x[xOff + 6];
        z[zOff + 7] = x[xOff + 7];
        z[zOff + 8] = x[xOff + 8];
    }

    public static void copy(long[] x, long[] z) {
        z[0] = x[0];
        z[1] = x[1];
        z[2] = x[2];
        z[3] = x[3];
        z[4] = x[4];
        z[5] = x[5];
        z[6] = x[6];
        z[7] = x[7];
        z[8] = x[8];
    }

    public static long[] create() {
        return new long[9];
    }

    public static long[] createDouble() {
        return new long[18];
    }

    public static boolean isEqual(long[] x, long[] y) {
        // Scans from the top limb down and returns at the first difference; both arrays need at
        // least nine limbs.
        for (int i = 8; i >= 0; i--) {
            if (x[i] != y[i]) {
                return false;
            }
        }
        return true;
    }

    public static long[] fromBigInteger(BigInteger bigInteger) {
        // Negative values and values wider than 576 bits (nine limbs of 64) are rejected, so the
        // loop below never drops bits.
        if (bigInteger.signum() < 0 || bigInteger.bitLength() > 576) {
            throw new IllegalArgumentException();
        }
        long[] result = create();
        for (int i = 0; i < 9; i++) {
            // longValue keeps the low 64 bits and the shift brings the next limb down; for example
            // 2^64 + 5 gives limb 0 = 5 and limb 1 = 1.
            result[i] = bigInteger.longValue();
            bigInteger = bigInteger.shiftRight(64);
        }
        return result;
    }

    public static boolean isOne(long[] x) {
        if (x[0] != 1) {
            return false;
        }
        for (int i = 1; i < 9; i++) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isZero(long[] x) {
        for (int i = 0; i < 9; i++) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public static BigInteger toBigInteger(long[] x) {
        byte[] bytes = new byte[72];
        for (int i = 0; i < 9; i++) {
            long limb = x[i];
            if (limb != 0) {
                // Limb i lands at byte offset (8 − i) × 8, so limb 8 fills bytes 0–7 and limb 0
                // bytes 64–71, giving big-endian order; zero limbs are skipped because the array
                // starts zeroed.
                Pack.longToBigEndian(limb, bytes, (8 - i) << 3);
            }
        }
        return new BigInteger(1, bytes);
    }
}
