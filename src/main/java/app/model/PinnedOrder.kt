package app.model

/** Order of pinned sessions. */
enum class PinnedOrder {
    ASC,
}
