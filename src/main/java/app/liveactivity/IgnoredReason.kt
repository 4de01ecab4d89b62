package app.liveactivity

/** Why the state machine dropped an event. */
enum class IgnoredReason {
    STALE_EVENT,
    TOMBSTONED,
}
