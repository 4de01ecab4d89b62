package app.voice4

/** Where a scheduler message stands: still streaming, confirmed by the scheduler, or failed. */
enum class MessagePhase {
    STREAMING,
    CONFIRMED,
    FAILED,
}
