/*
 * Failure saying that a preview needs more heap than is free. It carries the declared size and the
 * free heap, both in bytes, and both values drive equality, hashing and text.
 */
package app.session2;

import app.bridge.StringFormatter;

public final class LowMemoryException extends MessageException {
    public final long declaredBytes;
    public final long freeHeapBytes;

    public LowMemoryException(long declaredBytes, long freeHeapBytes) {
        // For 5000 declared bytes and 1200 free bytes the message reads "Not enough heap to
        // preview: 5000 vs free 1200".
        super(StringFormatter.beginWithLong("Not enough heap to preview: ", " vs free ", declaredBytes).append(freeHeapBytes).toString());
        this.declaredBytes = declaredBytes;
        this.freeHeapBytes = freeHeapBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LowMemoryException)) {
            return false;
        }
        LowMemoryException lowMemoryException = (LowMemoryException) obj;
        // Both fields must match for two instances to be equal, declared size first.
        if (this.declaredBytes != lowMemoryException.declaredBytes) {
            return false;
        }
        return this.freeHeapBytes == lowMemoryException.freeHeapBytes;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes by multiplying the first by 31 and adding the second. For values
        // 1 and 2, Long.hashCode gives 1 and 2, so the result is 1*31+2 = 33.
        int result = (Long.hashCode(this.declaredBytes) * 31) + Long.hashCode(this.freeHeapBytes);
        return result;
    }

    @Override
    public final String toString() {
        // Gives a debug form listing both byte counts inside "ArtifactLowMemory(...)".
        return StringFormatter.appendLongSuffix(StringFormatter.beginWithLong("ArtifactLowMemory(declaredBytes=", ", freeHeapBytes=", this.declaredBytes), ")", this.freeHeapBytes);
    }
}
