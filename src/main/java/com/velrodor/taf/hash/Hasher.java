/*
 * Computes non-cryptographic 32-bit and 128-bit hashes of typed values fed in sequence. Each put
 * writes the value's little-endian bytes into a staging buffer. When fewer than 8 bytes of room
 * remain, every whole chunk (4 bytes for the 32-bit hasher, 16 for the 128-bit) is mixed into the
 * running state and the leftover is moved to the front. hash() flushes the whole chunks, mixes the
 * 1 to chunk-minus-1 leftover bytes as a tail, then finalizes with the total byte count. Call
 * clear() to start a new input.
 */
package com.velrodor.taf.hash;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class Hasher {
    /**
     * Each factory call returns a separate hasher with empty state.
     */
    public static Hasher newHasher32() {
        return new Hasher32();
    }

    public static Hasher newHasher128() {
        return new Hasher128();
    }

    public abstract Hasher putBoolean(boolean b);
    public abstract Hasher putByte(byte b);
    public abstract Hasher putBytes(byte[] bytes);
    public abstract Hasher putBytes(byte[] bytes, int off, int len);
    public abstract Hasher putChar(char c);
    public abstract Hasher putDouble(double d);
    public abstract Hasher putFloat(float f);
    public abstract Hasher putInt(int i);
    public abstract Hasher putLong(long l);
    public abstract Hasher putShort(short s);
    public abstract Hasher putString(String s);
    public abstract HashCode hash();
    public abstract Hasher clear();

    /**
     * Chunk handling shared by both hashers; subclasses supply the per-chunk mixing, tail,
     * finalization and reset.
     */
    static abstract class AbstractHasher extends Hasher {
        private final ByteBuffer buffer;
        private final int bufferSize;
        private final int chunkSize;

        AbstractHasher(int chunkSize) {
            this(chunkSize, chunkSize);
        }

        AbstractHasher(int chunkSize, int bufferSize) {
            // The 7 spare bytes let an 8-byte put always fit, because after each put either at
            // least 8 bytes of room remain or blocks are flushed. Example with chunk 4 (capacity
            // 11): a putLong at position 3 fills to 11, so two chunks are processed and 3 bytes
            // are compacted to the front.
            buffer = ByteBuffer.allocate(bufferSize + 7).order(ByteOrder.LITTLE_ENDIAN);
            this.bufferSize = bufferSize;
            this.chunkSize = chunkSize;
        }

        protected abstract void processChunk(ByteBuffer bb);

        /**
         * Zero-pads the leftover to one full chunk and processes it as a normal chunk. Raising the
         * limit to chunkSize + 7 lets the last zero putLong spill past chunkSize. Lowering the
         * limit to chunkSize then pulls the position back, and flip exposes exactly chunkSize
         * bytes.
         */
        protected void processTail(ByteBuffer bb) {
            ((Buffer) bb).position(bb.limit());
            ((Buffer) bb).limit(chunkSize + 7);
            while (bb.position() < chunkSize) {
                bb.putLong(0);
            }
            ((Buffer) bb).limit(chunkSize);
            ((Buffer) bb).flip();
            processChunk(bb);
        }

        /**
         * Flips to reading, mixes every whole chunk, then compact moves the under-one-chunk
         * remainder to the front in write mode, so the position equals the leftover count.
         */
        private void processBlocks() {
            ((Buffer) buffer).flip();
            while (buffer.remaining() >= chunkSize) {
                processChunk(buffer);
            }
            buffer.compact();
        }

        /**
         * 8 is the size of the largest single put, so this keeps the rule that the next put fits.
         */
        private void processIfFull() {
            if (buffer.remaining() < 8) {
                processBlocks();
            }
        }

        /**
         * If the input fits, it is copied and checked like any put. Otherwise the buffer is topped
         * up to bufferSize and flushed, whole chunks are mixed straight from the input without
         * copying, and the short remainder is staged. The top-up count is not negative because the
         * position stays below chunkSize between puts.
         */
        private AbstractHasher absorb(ByteBuffer bb) {
            if (bb.remaining() <= buffer.remaining()) {
                buffer.put(bb);
                processIfFull();
                return this;
            }
            final int bytesToCopy = bufferSize - buffer.position();
            for (int i = 0; i < bytesToCopy; i++) {
                buffer.put(bb.get());
            }
            processBlocks();
            while (bb.remaining() >= chunkSize) {
                processChunk(bb);
            }
            buffer.put(bb);
            return this;
        }

        protected abstract HashCode buildResult();

        @Override
        public HashCode hash() {
            // The flush leaves only a partial chunk; flip then exposes those bytes from index 0,
            // where the subclasses' tail code reads them by absolute index.
            processBlocks();
            ((Buffer) buffer).flip();
            if (buffer.remaining() > 0) {
                processTail(buffer);
            }
            return buildResult();
        }

        @Override
        public final Hasher putBoolean(boolean b) {
            return putByte(b ? (byte) 1 : (byte) 0);
        }

        @Override
        public final Hasher putByte(byte b) {
            buffer.put(b);
            processIfFull();
            return this;
        }

        @Override
        public final Hasher putBytes(byte[] bytes) {
            return putBytes(bytes, 0, bytes.length);
        }

        @Override
        public final Hasher putBytes(byte[] bytes, int offset, int length) {
            // The wrapped view reads the caller's array from offset for length bytes;
            // ByteBuffer.wrap throws on bad bounds.
            return absorb(ByteBuffer.wrap(bytes, offset, length).order(ByteOrder.LITTLE_ENDIAN));
        }

        @Override
        public final Hasher putChar(char c) {
            buffer.putChar(c);
            processIfFull();
            return this;
        }

        @Override
        public final Hasher putDouble(double d) {
            return putLong(Double.doubleToRawLongBits(d));
        }

        @Override
        public final Hasher putFloat(float f) {
            return putInt(Float.floatToRawIntBits(f));
        }

        @Override
        public final Hasher putInt(int i) {
            buffer.putInt(i);
            processIfFull();
            return this;
        }

        @Override
        public final Hasher putLong(long l) {
            buffer.putLong(l);
            processIfFull();
            return this;
        }

        @Override
        public final Hasher putShort(short s) {
            buffer.putShort(s);
            processIfFull();
            return this;
        }

        /**
         * Feeds each UTF-16 char as two little-endian bytes with no length or terminator, so
         * putString("ab").putString("c") hashes the same as putString("abc").
         */
        @Override
        public final Hasher putString(String s) {
            for (int i = 0; i < s.length(); i++) {
                putChar(s.charAt(i));
            }
            return this;
        }

        /**
         * Returns the buffer to write mode and zeroes the running state, readying the hasher for
         * fresh input, including after hash().
         */
        @Override
        public Hasher clear() {
            ((Buffer) buffer).clear();
            reset();
            return this;
        }

        protected abstract void reset();

        /**
         * Widens without sign extension: (byte) 0x80 gives 128, not -128.
         */
        public static int toUnsigned(byte b) {
            return b & 0xFF;
        }
    }

    /**
     * 32-bit variant: 4-byte chunks, one int of state, and a byte count used in finalization.
     */
    static final class Hasher32 extends AbstractHasher {
        private static final int CHUNK_SIZE = 4;
        private int h1 =  0;
        private int length = 0;

        Hasher32() {
            super(CHUNK_SIZE);
        }

        private static final int C1 = 0xcc9e2d51;
        private static final int C2 = 0x1b873593;

        @Override
        protected void reset() {
            h1 = length = 0;
        }

        private static int mixK(int k) {
            k *= C1;
            k = Integer.rotateLeft(k, 15);
            k *= C2;
            return k;
        }

        private static int mix(int hash, int k) {
            return Integer.rotateLeft(hash ^ k, 13) * 5 + 0xe6546b64;
        }

        @Override
        protected void processChunk(ByteBuffer buffer) {
            // Each little-endian int is scrambled by mixK and folded into h1; length counts the
            // bytes consumed.
            h1 = mix(h1, mixK(buffer.getInt()));
            length += CHUNK_SIZE;
        }

        /**
         * Packs the 1 to 3 leftover bytes little-endian into k (bytes 0x01, 0x02 give 0x0201) and
         * XORs mixK(k) into h1, skipping the rotate-and-add step that mix applies to full chunks.
         */
        @Override
        protected void processTail(ByteBuffer buffer) {
            length += buffer.remaining();
            int k = 0;
            for (int i = 0; buffer.hasRemaining(); i += Byte.SIZE) {
                k ^= AbstractHasher.toUnsigned(buffer.get()) << i;
            }
            h1 ^= mixK(k);
        }

        /**
         * The byte count is folded in first, so inputs that differ only by trailing zero tail
         * bytes, which leave h1 unchanged, still hash differently.
         */
        private static int fmix32(int hash, int length) {
            int k = hash;
            k ^= length;
            k ^= k >>> 16;
            k *= 0x85ebca6b;
            k ^= k >>> 13;
            k *= 0xc2b2ae35;
            k ^= k >>> 16;
            return k;
        }

        @Override
        public HashCode buildResult() {
            return new IntHash(fmix32(h1, length));
        }
    }

    /**
     * 128-bit variant: each 16-byte chunk is split into two little-endian longs that update the
     * coupled states h1 and h2.
     */
    static final class Hasher128 extends AbstractHasher {
        private long h1 =  0;
        private long h2 = 0;
        private int length = 0;
        private static final int CHUNK_SIZE = 16;
        private static final long C1 = 0x87c37b91114253d5L;
        private static final long C2 = 0x4cf5ad432745937fL;

        Hasher128() {
            super(CHUNK_SIZE);
        }

        private static long mixK1(long k) {
            k *= C1;
            k = Long.rotateLeft(k, 31);
            k *= C2;
            return k;
        }

        private static long mixK2(long k) {
            k *= C2;
            k = Long.rotateLeft(k, 33);
            k *= C1;
            return k;
        }

        /**
         * h1 absorbs h2 and then h2 absorbs the new h1, so the two states depend on each other and
         * the order of these steps matters.
         */
        private void processBlock(long mixedK1, long mixedK2) {
            h1 ^= mixedK1;
            h1 = Long.rotateLeft(h1, 27);
            h1 += h2;
            h1 = h1 * 5 + 0x52dce729;
            h2 ^= mixedK2;
            h2 = Long.rotateLeft(h2, 31);
            h2 += h1;
            h2 = h2 * 5 + 0x38495ab5;
        }

        @Override
        protected void reset() {
            h1 = h2 = length = 0;
        }

        @Override
        protected void processChunk(ByteBuffer buffer) {
            long k1 = buffer.getLong();
            long k2 = buffer.getLong();
            processBlock(mixK1(k1), mixK2(k2));
            length += CHUNK_SIZE;
        }

        /**
         * Leftover bytes 8 and up go into k2 and bytes 0 to 7 into k1, all little-endian. The
         * absolute gets leave the position at 0 for the relative getLong. Example: 10 bytes give
         * k2 = b9<<8 | b8 and, falling into case 8, k1 = the long from bytes 0 to 7.
         */
        @Override
        protected void processTail(ByteBuffer buffer) {
            long mixedK1 = 0;
            long mixedK2 = 0;

            length += buffer.remaining();
            int remaining = buffer.remaining();

            // Cases fall through from the highest byte down. The default covers 0 or more than 15
            // bytes, which hash() never passes because it calls this only when bytes remain and
            // compact leaves fewer than 16.
            switch (remaining) {
                case 15:
                    mixedK2 ^= (long) toUnsigned(buffer.get(14)) << 48; // fall through
                case 14:
                    mixedK2 ^= (long) toUnsigned(buffer.get(13))
                        << 40; // fall through
                case 13:
                    mixedK2 ^= (long) toUnsigned(buffer.get(12))
                        << 32; // fall through
                case 12:
                    mixedK2 ^= (long) toUnsigned(buffer.get(11))
                        << 24; // fall through
                case 11:
                    mixedK2 ^= (long) toUnsigned(buffer.get(10))
                        << 16; // fall through
                case 10:
                    mixedK2 ^= (long) toUnsigned(buffer.get(9))
                        << 8; // fall through
                case 9:
                    mixedK2 ^= toUnsigned(buffer.get(8)); // fall through
                case 8:
                    mixedK1 ^= buffer.getLong();
                    break;

                case 7:
                    mixedK1 ^= (long) toUnsigned(buffer.get(6))
                        << 48; // fall through

                case 6:
                    mixedK1 ^= (long) toUnsigned(buffer.get(5))
                        << 40; // fall through

                case 5:
                    mixedK1 ^= (long) toUnsigned(buffer.get(4))
                        << 32; // fall through

                case 4:
                    mixedK1 ^= (long) toUnsigned(buffer.get(3))
                        << 24; // fall through
                case 3:
                    mixedK1 ^= (long) toUnsigned(buffer.get(2))
                        << 16; // fall through
                case 2:
                    mixedK1 ^= (long) toUnsigned(buffer.get(1))
                        << 8; // fall through
                case 1:
                    mixedK1 ^= toUnsigned(buffer.get(0));
                    break;
                default:
                    throw new AssertionError("Should never get here.");
            }
            h1 ^= mixK1(mixedK1);
            h2 ^= mixK2(mixedK2);
        }

        private static long fmix64(long hash) {
            hash ^= (hash >>> 33);
            hash *= 0xff51afd7ed558ccdL;
            hash ^= (hash >>> 33);
            hash *= 0xc4ceb9fe1a85ec53L;
            hash ^= (hash >>> 33);
            return hash;
        }

        /**
         * Mixes the byte count into both halves, cross-adds them, avalanches each with fmix64,
         * cross-adds again, and writes h1 then h2 as 16 little-endian bytes.
         */
        @Override
        public HashCode buildResult() {
            // Finalization overwrites h1 and h2, so a second hash() without clear() gives a
            // different value.
            h1 ^= length;
            h2 ^= length;

            h1 += h2;
            h2 += h1;

            h1 = fmix64(h1);
            h2 = fmix64(h2);

            h1 += h2;
            h2 += h1;
            final byte[] bytes = new byte[16];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).putLong(h1).putLong(h2);
            return new BytesHash(bytes);
        }
    }

    /**
     * 32-bit result: toBytes gives it in little-endian order, and asLong zero-extends it, so -1
     * becomes 4294967295.
     */
    static final class IntHash implements HashCode {
        final int value;

        IntHash(int value) {
            this.value = value;
        }

        @Override
        public byte[] toBytes() {
            byte[] bytes = new byte[4];
            bytes[0] = (byte) value;
            bytes[1] = (byte) (value >> Byte.SIZE);
            bytes[2] = (byte) (value >> (2 * Byte.SIZE));
            bytes[3] = (byte) (value >> (3 * Byte.SIZE));
            return bytes;
        }

        @Override
        public long asLong() {
            return asInt() & 0xffffffffL;
        }

        @Override
        public int asInt() {
            return value;
        }
    }

    /**
     * Holds the 16-byte result; toBytes returns the stored array itself, so a caller's changes
     * show up in later asInt and asLong calls.
     */
    static final class BytesHash implements HashCode {
        final byte[] bytes;

        BytesHash(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public byte[] toBytes() {
            return bytes;
        }

        /**
         * Reads the first 8 bytes as a little-endian long; arrays shorter than 8 bytes give 0.
         */
        @Override
        public long asLong() {
            if (bytes.length < 8) {
                return 0;
            }
            long retVal = (bytes[0] & 0xFF);
            for (int i = 1; i < Math.min(bytes.length, 8); i++) {
                retVal |= (bytes[i] & 0xFFL) << (i * 8);
            }
            return retVal;
        }

        /**
         * Reads the first 4 bytes as a little-endian int; arrays shorter than 4 bytes give 0.
         */
        @Override
        public int asInt() {
            if (bytes.length < 4) {
                return 0;
            }
            int retVal = (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16)
                | ((bytes[3] & 0xFF) << 24);
            return retVal;
        }
    }

    /**
     * Result view shared by both hashers: the raw bytes plus int and long readings of them.
     */
    public interface HashCode {
        byte[] toBytes();
        long asLong();
        int asInt();
    }
}
