/*
 * One LinkedHashMap is used in two ways. acquire and release keep a CountingMutexGuard per string
 * key and track how many users hold it. addIfAbsent and mergeAll store ChunkIndex chunks and join
 * their arrays in insertion order. Only acquire and release are synchronized.
 */
package app.session2

import app.cytalio.ColumnLists

class RefCountedCache(kind: Int) {
    val entries: LinkedHashMap<Any, Any> = LinkedHashMap()

    @Synchronized
    fun acquire(key: String): CountingMutexGuard {
        // The first acquire for a key creates its entry. Each call adds a user, so two acquires
        // need two releases.
        val entry = entries.getOrPut(key) { GateEntry(CountingMutexGuard()) } as GateEntry
        entry.users++
        return entry.gate
    }

    fun addIfAbsent(chunk: ChunkIndex) {
        val keys = chunk.keys
        // A chunk is keyed by the first element of its keys array. Chunks with empty keys, or
        // whose first key is already present, are ignored.
        if (keys.size > 0 && !entries.containsKey(keys[0])) {
            entries.put(chunk.keys[0], chunk)
        }
    }

    fun mergeAll(): ChunkIndex {
        val ints = ArrayList<IntArray>()
        val values = ArrayList<LongArray>()
        val tags = ArrayList<LongArray>()
        val keyArrays = ArrayList<LongArray>()
        for (chunk in entries.values as Collection<ChunkIndex>) {
            ints.add(chunk.ints)
            values.add(chunk.values)
            tags.add(chunk.tags)
            keyArrays.add(chunk.keys)
        }
        val arrays = ints.toTypedArray()
        // Sizes are summed as a Long so the total can be checked against the Int range before the
        // array is allocated.
        var total = 0L
        for (block in arrays) {
            total += block.size.toLong()
        }
        val totalInt = total.toInt()
        ColumnLists.checkArgument(total, "the total number of elements (%s) in the arrays must fit in an int", total == totalInt.toLong())
        val merged = IntArray(totalInt)
        var offset = 0
        // Blocks are copied end to end; sizes 3 and 2 give a 5-element array with the second block
        // starting at offset 3.
        for (part in arrays) {
            System.arraycopy(part, 0, merged, offset, part.size)
            offset += part.size
        }
        val mergedValues = CommonUtils.concatLongArrays(*values.toTypedArray())
        val mergedTags = CommonUtils.concatLongArrays(*tags.toTypedArray())
        val mergedKeys = CommonUtils.concatLongArrays(*keyArrays.toTypedArray())
        return ChunkIndex(merged, mergedValues, mergedTags, mergedKeys)
    }

    @Synchronized
    fun release(key: String) {
        // getValue throws if the key was never acquired.
        val entry = entries.getValue(key) as GateEntry
        entry.users--
        if (entry.users == 0) {
            // Dropping the entry at zero users means the next acquire creates a fresh guard.
            entries.remove(key)
        }
    }
}
