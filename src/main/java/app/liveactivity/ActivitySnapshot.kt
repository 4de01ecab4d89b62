package app.liveactivity

/**
 * A live activity event read back for processing.
 */
sealed interface ActivitySnapshot {
    /** The snapshot could not be fetched (no device id, or the request failed). */
    object Unavailable : ActivitySnapshot

    /** The server reports no active live activity. */
    object Empty : ActivitySnapshot
}
