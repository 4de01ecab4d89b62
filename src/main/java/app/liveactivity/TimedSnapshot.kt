package app.liveactivity

/**
 * A server snapshot of the live activity with the controller's event counter read before it was
 * fetched; a different counter later means an event arrived meanwhile.
 */
data class TimedSnapshot(val snapshot: ActivitySnapshot, val timestamp: Long)
