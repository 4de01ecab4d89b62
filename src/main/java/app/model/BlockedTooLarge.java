/*
 * Immutable blocked state holding the declared size and the limit, both in bytes, with field-wise
 * equality, hashing and text.
 */
package app.model;

/**
 * Blocked because the declared size exceeds the limit.
 */
public final class BlockedTooLarge implements BlockedState {
    public final long declaredBytes;
    public final long limitBytes;

    public BlockedTooLarge(long declaredBytes, long limitBytes) {
        this.declaredBytes = declaredBytes;
        this.limitBytes = limitBytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BlockedTooLarge)) return false;
        BlockedTooLarge other = (BlockedTooLarge) obj;
        // Equality needs both counts to match; (5000, 4096) differs from (5000, 8192).
        if (this.declaredBytes != other.declaredBytes) return false;
        if (this.limitBytes != other.limitBytes) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Long.hashCode mixes the upper 32 bits in as well, so large byte counts are not reduced
        // to their low bits.
        int result = Long.hashCode(declaredBytes);
        result = 31 * result + Long.hashCode(limitBytes);
        return result;
    }

    @Override
    public String toString() {
        return "BlockedTooLarge(declaredBytes=" + declaredBytes + ", limitBytes=" + limitBytes + ")";
    }
}
