package app.session2

/**
 * Wraps a value read under a cache lease, so that a read giving null is told apart from a stale
 * lease (TurnItemStore.readSnapshot).
 */
class SnapshotResult<T>(val value: T)
