package app.liveactivity

/** Where a live-activity event came from: the server's event stream, or a local replay of a snapshot. */
enum class TaskChannelType {
    SSE,
    LOCAL,
}
