package app.realtime

/** Who said a context message of a realtime voice session. */
enum class Role {
    USER,
    ASSISTANT,
    SYSTEM,
    ;

    /** The role as the session's context history names it ("user", "assistant"). */
    val value: String
        get() = name.lowercase()
}
