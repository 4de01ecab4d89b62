package app.voice4

/** The channel of a scheduler update spoken in a voice session: a progress status, or the task's completion. */
enum class DeepLinkCallback {
    STATUS,
    COMPLETE,
}
