package app.model

/** How a session list is sorted. */
enum class SessionSort {
    DATE,
    PROJECT,
    STATUS,
}
