package bits;

/**
 * Bit manipulation utilities based on exclusive-or swap techniques.
 */
public abstract class BitOps {
    /**
     * XOR-swap of bits in an integer.
     */
    public static int xorSwapInt(int value, int mask, int shift) {
        // Exchanges the bits selected by mask with the bits shift places higher. mask and mask <<
        // shift must not overlap, and applying the same swap twice restores the value.
        int delta = mask & ((value >>> shift) ^ value);
        return value ^ (delta ^ (delta << shift));
    }

    /**
     * XOR-swap of bits in a long.
     */
    public static long xorSwapLong(long value, long mask, int shift) {
        long delta = mask & ((value >>> shift) ^ value);
        return value ^ (delta ^ (delta << shift));
    }

    /**
     * Swap groups of bits in an integer.
     */
    public static int swapBitsInt(int v, int mask, int shift) {
        // Only the two swapped groups survive. Bits outside mask and mask << shift are cleared.
        return ((v >>> shift) & mask) | ((v & mask) << shift);
    }

    /**
     * Swap groups of bits in a long.
     */
    public static long swapBitsLong(long v, long mask, int shift) {
        return ((v >>> shift) & mask) | ((v & mask) << shift);
    }
}
