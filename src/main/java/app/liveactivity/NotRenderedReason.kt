package app.liveactivity

/** Why an event did or did not end up on screen, as reported to the server. */
enum class NotRenderedReason {
    RENDERED,
    UNSUPPORTED,
    PERMISSION_DENIED,
    RENDER_FAILED,
    END_APPLIED,
    USER_DISMISSED,
}
