package app.realtime

/** Who said a context message of a realtime voice session. */
enum class Role {
    USER,
    ASSISTANT,
}
