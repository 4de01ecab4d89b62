/*
 * Immutable value pairing a Position with ended and contentBlocked flags.
 */
package app.model

data class Boundary(
    val position: Position,
    val ended: Boolean,
    val contentBlocked: Boolean
)
