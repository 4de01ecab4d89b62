package app.liveactivity

/** Which notification surface shows the live activity: none, or an ordinary notification. */
enum class NotificationProvider {
    NONE,
    ORDINARY,
}
