package app.common;

import app.cache.CameraTask;
import app.channel.ByteChannel;
import app.channel.ChannelHolder;
import app.io.BitReader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * LruCache — one class whose fields serve one of three uses, chosen by {@code kind}.
 *
 * <p>kind 0, an LruCache: maps keys to values and evicts the least-recently-accessed
 * entry when the cache size exceeds {@code maxSize}.  Reads and writes are
 * synchronized; access order is maintained by the backing LinkedHashMap's
 * "accessOrder" flag.  toString() produces a live statistics summary string.</p>
 *
 * <p>kind 1, a BitReader: reads fixed-width unsigned values (4 bits, 8 bits, or
 * 16 bits, width kept in {@code maxSize}) from the ByteChannel kept in
 * {@code backing}.  getLength() is not supported (returns -1).</p>
 *
 * <p>kind 2: a ring buffer of longs kept in {@code backing}, read through
 * {@link #readLong()}.</p>
 */
public final class LruCache implements BitReader {

    /**
     * Counters start at zero and backing is null, so readLong throws NoSuchElementException until
     * backing and the counters are set.
     */
    public LruCache() {
        this.kind = 2;
    }

    /**
     * Creates a BitReader over the channel of the given holder; the value width
     * and the value count are read from the channel's header.
     */
    public LruCache(ChannelHolder channelHolder) {
        this.kind = 1;
        ByteChannel channel = channelHolder.channel;
        this.backing = channel;
        // Moves to offset 12; value width and value count come from the two
        // following header fields.
        channel.skipTo(12);
        // The width goes into maxSize, in the range 0 to 255. A width of 8 reads bytes, 16 reads
        // shorts, and any other width reads nibbles.
        this.maxSize = channel.readUnsignedByte() & 0xFF;
        // Here sizeBytes holds the value count, which getSizeBytes returns.
        this.sizeBytes = channel.readUnsignedByte();
    }
    /**
     * Constructs an LRU cache with the given maximum size.  Entries are
     * stored in access-order mode (LinkedHashMap with accessOrder=true),
     * so get/put both update recency.
     *
     * @param maxSize must be > 0
     * @throws IllegalArgumentException if maxSize <= 0
     */
    public LruCache(int maxSize) {
        this.kind = 0;
        // Zero or negative sizes are rejected so the eviction loop in put2 has a reachable bound.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        // With accessOrder true, iteration runs from least to most recently accessed, so the first
        // entry is the eviction candidate.
        this.backing = new LinkedHashMap(0, 0.75f, true);
    }

    // ---- BitReader implementation ----

    /**
     * Reads the next value: a byte for width 8, a short for width 16,
     * otherwise alternately the high and low nibble of a newly read byte.
     */
    @Override
    public int readNibble() {
        ByteChannel channel = (ByteChannel) backing;
        int width = maxSize;
        if (width == 8) {
            return channel.readByte() & 0xFF;
        }
        if (width == 16) {
            return channel.readShort() & 0xFFFF;
        }

        // hitCount counts nibble reads. An even count reads a fresh byte and returns its high
        // nibble, and the next call returns the low nibble kept in missCount. For example, byte
        // 0xA7 yields 10 and then 7. The masks give 0 to 15 even when the byte is negative.
        if (hitCount++ % 2 == 0) {
            missCount = channel.readByte();
            return (missCount & 0xF0) >> 4;
        }

        return missCount & 0xF;
    }

    /**
     * Removes and returns the head of the ring buffer; here {@code hitCount} is
     * the element count, {@code sizeBytes} the head index and {@code missCount}
     * the capacity mask.
     *
     * @throws NoSuchElementException if the buffer is empty
     */
    public long readLong() {
        if (hitCount == 0) {
            throw new NoSuchElementException();
        }
        long[] arr = (long[]) backing;
        long value = arr[sizeBytes];
        // The addition binds before the mask, so this is (sizeBytes + 1) & missCount. With
        // capacity 8 and mask 7, head 7 wraps to 0. It needs a power-of-two capacity with
        // missCount equal to capacity - 1.
        sizeBytes = 1 + sizeBytes & missCount;
        hitCount--;
        return value;
    }

    /**
     * Bit-level introspection is not supported; always returns -1.
     */
    @Override
    public int getLength() {
        return -1;
    }

    // ---- shared state; meaning depends on kind ----
    public int hitCount;
    public int missCount;
    public int sizeBytes;
    public int maxSize;
    public final int kind;
    public Object backing;
    @Override
    public int getSizeBytes() {
        return sizeBytes;
    }

    /**
     * Returns the cached value associated with the given key, or {@code null}
     * if no such entry exists.  This is a synchronized read; it also updates
     * the recency order in the underlying LinkedHashMap.
     *
     * @throws NullPointerException if key is null
     */
    public Object get3(Object key) {
        // The check runs before locking. LinkedHashMap itself would accept a null key.
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        synchronized (this) {
            Object value = ((LinkedHashMap) backing).get(key);
            // put2 never stores null values, so null here always means the key is absent and
            // counts as a miss.
            if (value == null) {
                missCount++;
                return null;
            }

            hitCount++;
            return value;
        }
    }

    /**
     * Inserts or replaces the entry for key, then evicts least-recently-used
     * entries until the cache size falls back within {@code maxSize}.
     *
     * @throws NullPointerException if key or value is null
     */
    public void put2(Object value, String key) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        synchronized (this) {
            // Each entry weighs 1, so sizeBytes is the entry count. It is incremented first and
            // undone when put replaced an existing entry.
            ++sizeBytes;
            Object replaced = ((LinkedHashMap) backing).put(key, value);
            if (replaced != null) {
                --sizeBytes;
            }
        }
        // Each eviction takes the lock separately, so other threads can run between two evictions.
        while (true) {
            synchronized (this) {
                // A negative count, or a nonzero count on an empty map, means the counter has
                // drifted from the map.
                if (sizeBytes < 0 || (((LinkedHashMap) backing).isEmpty() && sizeBytes != 0)) {
                    throw new IllegalStateException(LruCache.class.getName() + ".sizeOf() is reporting inconsistent results!");
                }

                // With maxSize 2, a third distinct key makes sizeBytes 3 and evicts one entry.
                if (sizeBytes <= maxSize || ((LinkedHashMap) backing).isEmpty()) {
                    return;
                }

                Iterator<Map.Entry> it = ((LinkedHashMap) backing).entrySet().iterator();
                // Under access order this is the least recently used entry.
                Map.Entry eldest = (Map.Entry) it.next();
                if (eldest == null) {
                    return;
                }
                Object eldestKey = eldest.getKey();
                eldest.getValue();

                ((LinkedHashMap) backing).remove(eldestKey);
                --sizeBytes;
            }
        }
    }

    /**
     * Evicts every entry whose value satisfies the given predicate.
     * The key set is snapshot-copied before iteration to avoid
     * concurrent-modification issues.
     *
     * @param predicate a filter that tests each value; entries that pass
     *                  are removed from the cache
     */
    public void removeIf(CameraTask predicate) {
        synchronized (this) {
            Set<Object> keys = ((LinkedHashMap) backing).keySet();
            // The keys are copied because removing from the map while iterating its live keySet
            // would throw ConcurrentModificationException.
            HashSet<Object> copy = new HashSet<Object>(keys);
            for (Object key : copy) {
                // get3 counts a hit or miss and refreshes recency for every key tested, so
                // removeIf changes the statistics and the eviction order.
                boolean shouldRemove = predicate.filterExperiment(get3(key));
                if (!shouldRemove) continue;

                // The lock is reentrant, so this nested block on the same object does not
                // deadlock.
                synchronized (this) {
                    Object removed = ((LinkedHashMap) backing).remove(key);
                    if (removed != null) {
                        --sizeBytes;
                    }
                }
            }
        }
    }

    /**
     * Returns a human-readable stats string:
     * "LruCache[maxSize=N,hits=H,misses=M,hitRate=P%]".
     */
    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                String stats;
                synchronized (this) {
                    int total = hitCount + missCount;
                    // The percentage is truncated, so 2 hits and 1 miss give 66. A zero total
                    // gives 0 instead of dividing by zero.
                    int hitRate = total != 0 ? 100 * hitCount / total : 0;
                    stats = String.format("LruCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]", maxSize, hitCount, missCount, hitRate);
                }
                return stats;
            }
        }
        // Kinds 1 and 2 fall back to Object's identity string.
        return super.toString();
    }
}
