package memory

/**
 * The QBot window's memory budget: at most [kind] items are kept, in at most [limit] bytes (the window's buffer takes
 * the smaller of [limit] and a quarter of the free heap).
 */
class MemoryConfig(val kind: Int, val limit: Long)
