package app.chat

/** A target a new task can be started on (a computer of the user's), as the target picker lists it: its key and name. */
interface SelectableTarget {
    /** Stable across refreshes: the picker keeps the selection by it. */
    val key: String

    /** The name the picker shows. */
    val name: String
}
