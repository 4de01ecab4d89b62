/*
 * Abstract random source whose subclasses supply raw bits and whose nextLongInRange turns them
 * into a uniform long in [from, until). The static implementation is picked once at class load:
 * the first backend only when the reported level is non-null and below 34, the second otherwise,
 * including when it is null.
 */
package util.random;

public abstract class RandomSource {

    public static final mc.a_2 implementation;

    static {
        // platform-dependent backend, chosen by the reported SDK level
        Integer sdkVersion = fc.a_2.a;
        implementation = sdkVersion != null && sdkVersion.intValue() < 34 ? new mc.b_2() : new nc.a_2();
    }

    public RandomSource() {}

    public abstract int nextBits(int bitCount);

    public abstract long nextRawLong();

    public abstract int nextInt();

    public long nextLongInRange(long from, long until) {
        // Empty and inverted ranges, including from == until, throw.
        if (until <= from) {
            throw new IllegalArgumentException(
                    "Random range is empty: [" + from + ", " + until + ")."
            );
        }
        // This subtraction overflows when the span exceeds Long.MAX_VALUE; e.g.
        // from=Long.MIN_VALUE, until=1 makes range negative, sending control to the final branch.
        long range = until - from;
        if (range > 0) {
            long r;
            // (-range & range) isolates the lowest set bit, so equality means exactly one bit is
            // set; e.g. range 8 gives 8.
            if ((-range & range) == range) {
                // power-of-two range: take just the needed bits
                int lo = (int) range;
                int hi = (int) (range >>> 32);
                if (lo != 0) {
                    // For range 8, lo has 28 leading zeros, so 3 bits are drawn giving 0 to 7; the
                    // mask keeps r non-negative.
                    r = (nextBits(31 - Integer.numberOfLeadingZeros(lo)) & 0xFFFFFFFFL);
                } else if (hi == 1) {
                    // hi == 1 with lo == 0 means range is exactly 2^32, which one full int covers.
                    r = (nextInt() & 0xFFFFFFFFL);
                } else {
                    // Larger powers of two draw the high bits separately and append 32 unsigned
                    // low bits.
                    int bits1 = 31 - Integer.numberOfLeadingZeros(hi);
                    int half = nextBits(bits1);
                    int bits2 = nextInt();
                    r = ((long) half << 32) + (bits2 & 0xFFFFFFFFL);
                }
            } else {
                // reject draws that would bias the remainder
                long n;
                do {
                    // Shifting right once yields a non-negative 63-bit value.
                    n = nextRawLong() >>> 1;
                    r = n % range;
                } while (n - r + (range - 1) < 0);
            }
            return from + r;
        } else {
            // range overflowed: draw until the value falls inside it
            long n;
            do {
                n = nextRawLong();
            } while (from > n || n >= until);
            return n;
        }
    }

    public RandomSource(int unused) {}
}
