package app.liveactivity

/**
 * A live activity event read back for processing.
 */
interface ActivitySnapshot
