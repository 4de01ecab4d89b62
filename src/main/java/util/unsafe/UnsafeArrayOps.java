/*
 * Computes the base offset and the per-element shift of Object[] once at class load, then reads
 * and writes reference slots directly at offsets made by offset. The index is masked before it is
 * scaled, so for a power-of-two capacity the mask is capacity minus 1 and indices wrap around. For
 * example, index 13 with mask 7 selects slot 5, which with 4-byte references lies 20 bytes past
 * the base.
 */
package util.unsafe;

import sun.misc.Unsafe;

public abstract class UnsafeArrayOps {
    public static int REF_ELEMENT_SHIFT;
    public static final long REF_ARRAY_BASE;

    static {
        final Unsafe unsafe = UnsafeAccess.UNSAFE;

        // shift that turns an index into a byte offset for the reference size
        final int scale = unsafe.arrayIndexScale(Object[].class);
        if (4 == scale) {
            REF_ELEMENT_SHIFT = 2;
        } else if (8 == scale) {
            REF_ELEMENT_SHIFT = 3;
        } else {
            // Any reference size other than 4 or 8 bytes fails class initialization.
            throw new IllegalStateException("Unknown pointer size: " + scale);
        }
        REF_ARRAY_BASE = unsafe.arrayBaseOffset(Object[].class);
    }

    public static long offset(final long index, final long mask) {
        return REF_ARRAY_BASE + ((index & mask) << REF_ELEMENT_SHIFT);
    }

    public static Object getVolatile(final long offset, final Object[] buffer) {
        return UnsafeAccess.UNSAFE.getObjectVolatile(buffer, offset);
    }

    /**
     * An ordered store is not reordered with earlier writes but may become visible to readers
     * later than a volatile store would.
     */
    public static void putOrdered(final Object[] buffer, final long offset, final Object e) {
        UnsafeAccess.UNSAFE.putOrderedObject(buffer, offset, e);
    }

    /**
     * A plain store with no ordering guarantee.
     */
    public static void clearElement(final long offset, final Object[] buffer) {
        UnsafeAccess.UNSAFE.putObject(buffer, offset, null);
    }
}
