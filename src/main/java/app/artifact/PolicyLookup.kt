package app.artifact

/** What triggered a mobile access policy check; [value] is the name the decision log shows. */
enum class PolicyLookup(val value: String) {
    FOREGROUND("foreground"),
    SESSION_READY("session_ready"),
    REMOTE_WRITE("remote_write"),
}
