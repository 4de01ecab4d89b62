package app.chat

/** What started a list sync run: a server-sent event or the poll loop. Logged lowercase as origin=. */
enum class TriggerOrigin {
    SSE,
    POLL,
}
