package bits;

/**
 * Utilities for interleaving/deinterleaving bits.
 */
public class BitInterleave {
    private static final long EVEN_BITS_32 = 0x55555555L;
    private static final long EVEN_BITS_64 = 0x5555555555555555L;
    private static final long ODD_BITS_64 = 0xAAAAAAAAAAAAAAAAL;

    /**
     * Spreads the low 16 bits of the value into the even bit positions; the odd positions are zero.
     */
    public static int spread16(int v) {
        // Keep only the low 16 bits.
        v &= 0x0000ffff;

        // Each step moves the upper half of every group away from its lower half.
        v |= v << 8;
        // Example: 0xABCD becomes 0x00AB00CD. Each later step halves the group width.
        v &= 0x00ff00ff;

        v |= v << 4;
        v &= 0x0f0f0f0f;

        v |= v << 2;
        v &= 0x33333333;

        v |= v << 1;
        // Bit i of the input ends at bit 2i. Example: 0xFFFF gives 0x55555555.
        v &= 0x55555555;

        return v;
    }

    /**
     * Spreads each 16-bit half of the value into the even bit positions of the matching 32-bit half of the result.
     */
    public static long spread32(int x) {
        x = BitOps.xorSwapInt(x, 0x0000ff00, 8);
        x = BitOps.xorSwapInt(x, 0x00f000f0, 4);
        x = BitOps.xorSwapInt(x, 0x0c0c0c0c, 2);
        x = BitOps.xorSwapInt(x, 0x22222222, 1);
        // The odd positions hold the high 16 bits, so shifting right by one and then left by 32
        // places them in the top word. Widening x sign-extends, but the long mask clears those
        // upper bits.
        return ((x >>> 1) & EVEN_BITS_32) << 32
                | (x & EVEN_BITS_32);
    }

    /**
     * Spreads the low and the high 32-bit half of the value into the even bit positions
     * of out[outOffset] and out[outOffset + 1].
     */
    public static void splitEvenBits(long v, long[] out, int outOffset) {
        // After these five swaps the low 32 bits sit at even positions and the high 32 bits at odd
        // positions, as in compactLong.
        v = BitOps.xorSwapLong(v, 0x00000000ffff0000L, 16);
        v = BitOps.xorSwapLong(v, 0x0000ff000000ff00L, 8);
        v = BitOps.xorSwapLong(v, 0x00f000f000f000f0L, 4);
        v = BitOps.xorSwapLong(v, 0x0c0c0c0c0c0c0c0cL, 2);
        v = BitOps.xorSwapLong(v, 0x2222222222222222L, 1);
        out[outOffset++] = (v & EVEN_BITS_64);
        // out needs two slots starting at outOffset.
        out[outOffset  ] = ((v >>> 1) & EVEN_BITS_64);
    }

    /**
     * Applies splitEvenBits to each value, writing two results per value.
     */
    public static void splitBitsArray(long[] values, int valuesOffset, int valuesLen, long[] out, int outOffset) {
        // out needs 2 * valuesLen slots starting at outOffset.
        for (int i = 0; i < valuesLen; ++i) {
            splitEvenBits(values[valuesOffset+i], out, outOffset);
            outOffset += 2;
        }
    }

    /**
     * Spreads the high and the low 32-bit half of the value into the odd bit positions
     * of out[outOffset] and out[outOffset + 1].
     */
    public static void splitOddBits(long v, long[] out, int outOffset) {
        v = BitOps.xorSwapLong(v, 0x00000000ffff0000L, 16);
        v = BitOps.xorSwapLong(v, 0x0000ff000000ff00L, 8);
        v = BitOps.xorSwapLong(v, 0x00f000f000f000f0L, 4);
        v = BitOps.xorSwapLong(v, 0x0c0c0c0c0c0c0c0cL, 2);
        v = BitOps.xorSwapLong(v, 0x2222222222222222L, 1);
        // The odd mask keeps the high-half bits in place, and shifting left by one moves the
        // low-half bits onto odd positions.
        out[outOffset++] = (v & ODD_BITS_64);
        out[outOffset  ] = ((v << 1) & ODD_BITS_64);
    }

    /**
     * Takes lower 8 bits and inserts zeros between them.
     * e.g. abcdefgh => 0a0b0c0d0e0f0g0h
     */
    public static int spread8(int v) {
        // Keep only the low 8 bits.
        v &= 0xff;

        v |= v << 4;
        v &= 0x0f0f;

        v |= v << 2;
        v &= 0x3333;

        // Example: 0xFF gives 0x5555.
        v |= (v << 1);
        v &= 0x5555;

        return v;
    }

    /**
     * Interleaves the low 16 bits (even positions) with the high 16 bits (odd positions).
     */
    public static int compactInt(int x) {
        // Each swap exchanges the middle quarters of every group, halving the group size from 16
        // bits down to 2. Bit i of the low half lands at 2i and bit i of the high half at 2i + 1.
        // Example: 0x0000FFFF gives 0x55555555.
        x = BitOps.xorSwapInt(x, 0x0000ff00, 8);
        x = BitOps.xorSwapInt(x, 0x00f000f0, 4);
        x = BitOps.xorSwapInt(x, 0x0c0c0c0c, 2);
        x = BitOps.xorSwapInt(x, 0x22222222, 1);
        return x;
    }

    /**
     * Interleaves the low 32 bits (even positions) with the high 32 bits (odd positions).
     */
    public static long compactLong(long x) {
        // Same scheme as compactInt with an extra 16-bit stage. Example: the low 32 bits set gives
        // 0x5555555555555555L.
        x = BitOps.xorSwapLong(x, 0x00000000ffff0000L, 16);
        x = BitOps.xorSwapLong(x, 0x0000ff000000ff00L, 8);
        x = BitOps.xorSwapLong(x, 0x00f000f000f000f0L, 4);
        x = BitOps.xorSwapLong(x, 0x0c0c0c0c0c0c0c0cL, 2);
        x = BitOps.xorSwapLong(x, 0x2222222222222222L, 1);
        return x;
    }

    /**
     * Permutes the bits of the value with a fixed sequence of delta swaps.
     */
    public static int bitPermuteInt(int x) {
        x = BitOps.xorSwapInt(x, 0x00aa00aa, 7);
        x = BitOps.xorSwapInt(x, 0x0000cccc, 14);
        x = BitOps.xorSwapInt(x, 0x00f000f0, 4);
        x = BitOps.xorSwapInt(x, 0x0000ff00, 8);
        return x;
    }

    /**
     * Permutes the bits of the value with a fixed sequence of delta swaps.
     */
    public static long bitPermuteLong(long v) {
        v = BitOps.xorSwapLong(v, 0x00000000ff00ff00L, 24);
        v = BitOps.xorSwapLong(v, 0x00cc_00cc_00cc_00ccL, 6);
        v = BitOps.xorSwapLong(v, 0x0000f0f00000f0f0L, 12);
        v = BitOps.xorSwapLong(v, 0x0a0a_0a0a_0a0a_0a0aL, 3);
        return v;
    }

    /**
     * Permutes the bits of the value with three independent delta swaps; the result is its own inverse.
     */
    public static long bitPermuteLongShort(long v) {
        // Treats the long as an 8x8 bit matrix with one byte per row and transposes it.
        // Transposing twice restores the original value.
        v = BitOps.xorSwapLong(v, 0x00aa00aa00aa00aaL, 7);
        v = BitOps.xorSwapLong(v, 0x0000cccc0000ccccL, 14);
        v = BitOps.xorSwapLong(v, 0x00000000f0f0f0f0L, 28);
        return v;
    }

    /**
     * Inverse of compactInt.
     */
    public static int bitPermuteIntReversed(int x) {
        // The same swaps as compactInt in reverse order. This undoes it because each delta swap is
        // its own inverse.
        x = BitOps.xorSwapInt(x, 0x22222222, 1);
        x = BitOps.xorSwapInt(x, 0x0c0c0c0c, 2);
        x = BitOps.xorSwapInt(x, 0x00f000f0, 4);
        x = BitOps.xorSwapInt(x, 0x0000ff00, 8);
        return x;
    }

    /**
     * Inverse of compactLong.
     */
    public static long bitPermuteLongReversed(long v) {
        v = BitOps.xorSwapLong(v, 0x2222222222222222L, 1);
        v = BitOps.xorSwapLong(v, 0x0c0c0c0c0c0c0c0cL, 2);
        v = BitOps.xorSwapLong(v, 0x00f000f000f000f0L, 4);
        v = BitOps.xorSwapLong(v, 0x0000ff000000ff00L, 8);
        v = BitOps.xorSwapLong(v, 0x00000000ffff0000L, 16);
        return v;
    }

    /**
     * Inverse of bitPermuteInt.
     */
    public static int bitPermuteIntAlt(int x) {
        // Reverses the swap order of bitPermuteInt. Changing either method's order or masks breaks
        // the pairing.
        x = BitOps.xorSwapInt(x, 0x0000ff00, 8);
        x = BitOps.xorSwapInt(x, 0x00f000f0, 4);
        x = BitOps.xorSwapInt(x, 0x0000cccc, 14);
        x = BitOps.xorSwapInt(x, 0x00aa00aa, 7);
        return x;
    }

    /**
     * Inverse of bitPermuteLong.
     */
    public static long bitPermuteLongAlt(long v) {
        // Reverses the swap order of bitPermuteLong. The two methods must keep the same masks and
        // shifts.
        v = BitOps.xorSwapLong(v, 0x0a0a_0a0a_0a0a_0a0aL, 3);
        v = BitOps.xorSwapLong(v, 0x0000f0f00000f0f0L, 12);
        v = BitOps.xorSwapLong(v, 0x00cc_00cc_00cc_00ccL, 6);
        v = BitOps.xorSwapLong(v, 0x00000000ff00ff00L, 24);
        return v;
    }

    /**
     * Inverse of bitPermuteLongShort, which is its own inverse.
     */
    public static long bitPermuteLongShortInverse(long v) {
        return bitPermuteLongShort(v);
    }

}
