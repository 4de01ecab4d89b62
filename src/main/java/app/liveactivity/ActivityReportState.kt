package app.liveactivity

/** The state of a live activity that the client reports back to the server. */
enum class ActivityReportState {
    ACTIVE,
    FAILED,
    ENDED,
    DISMISSED,
}
