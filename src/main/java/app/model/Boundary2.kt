/*
 * Marks a timeline boundary at a position, noting whether it comes from the user and whether it
 * stops execution.
 */
package app.model

data class Boundary2(
    val position: Position,
    val isUser: Boolean,
    val stopsExecution: Boolean,
) {
    // Hash and text follow the order isUser, position, stopsExecution.
    override fun hashCode(): Int {
        // Equal values still hash equally, since all three fields are mixed in.
        var result = isUser.hashCode()
        result = 31 * result + position.hashCode()
        return 31 * result + stopsExecution.hashCode()
    }

    override fun toString(): String =
        "Boundary(isUser=$isUser, position=$position, stopsExecution=$stopsExecution)"
}
