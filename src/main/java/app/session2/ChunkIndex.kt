package app.session2

/**
 * One chunk's index columns for [RefCountedCache]: element i of every array describes the same
 * element; [keys] holds the chunks' keys, the first one naming the chunk.
 */
class ChunkIndex(
    val ints: IntArray,
    val values: LongArray,
    val tags: LongArray,
    val keys: LongArray,
)
