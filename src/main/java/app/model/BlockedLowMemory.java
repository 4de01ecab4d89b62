/*
 * Immutable blocked state holding two byte counts, the declared size and the free heap size, with
 * equality and hashing over both values.
 */
package app.model;

/**
 * Blocked because the free heap is too small for the declared size.
 */
public final class BlockedLowMemory implements BlockedState {
    public final long declaredBytes;
    public final long freeHeapBytes;

    public BlockedLowMemory(long declaredBytes, long freeHeapBytes) {
        this.declaredBytes = declaredBytes;
        this.freeHeapBytes = freeHeapBytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BlockedLowMemory)) return false;
        BlockedLowMemory other = (BlockedLowMemory) obj;
        // Both counts must match exactly; for example, (5000, 4096) and (5000, 8192) are unequal.
        if (this.declaredBytes != other.declaredBytes) return false;
        if (this.freeHeapBytes != other.freeHeapBytes) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits together, so sizes above 4 GiB still change
        // the hash.
        int result = Long.hashCode(declaredBytes);
        result = 31 * result + Long.hashCode(freeHeapBytes);
        return result;
    }

    @Override
    public String toString() {
        return "BlockedLowMemory(declaredBytes=" + declaredBytes + ", freeHeapBytes=" + freeHeapBytes + ")";
    }
}
