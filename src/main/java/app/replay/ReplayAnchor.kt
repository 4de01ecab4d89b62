package app.replay

/**
 * Where a replay of the stream picks up after the last turn was removed: the input keys the turn
 * still owned, its turn id, and the input sequence it ended at (null: adopt the latest). [boundary]
 * is the replay cursor's boundary, when one was set.
 */
data class ReplayAnchor(
    val inputKeys: Collection<String>,
    val turnId: String?,
    val sequence: Long?,
    val boundary: Any?,
)
