package app.session3

/**
 * Where a conversation window load goes: the session's entry, its latest page, older or newer
 * pages from a cursor, or the live tail.
 */
enum class CursorDirection {
    ENTRY,
    LATEST,
    OLDER,
    NEWER,
    LIVE,
}
