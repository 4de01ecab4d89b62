/*
 * Pairs a CursorDirection with an optional Int cursor that defaults to null.
 */
package app.session3

data class CursorRange(
    val direction: CursorDirection,
    val cursor: Int? = null,
)
