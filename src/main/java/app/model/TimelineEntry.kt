/*
 * Pairs a timeline position with an optional operation and an optional boundary.
 */
package app.model

data class TimelineEntry(
    val position: Position,
    val operation: Operation? = null,
    val boundary: Boundary2? = null,
) {
    override fun toString(): String =
        "Entry(position=$position, operation=$operation, boundary=$boundary)"
}
