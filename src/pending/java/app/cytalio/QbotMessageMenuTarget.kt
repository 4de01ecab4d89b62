package app.cytalio

/**
 * Pairs a menu target id with the bounds it occupies on screen.
 */
internal data class QbotMessageMenuTarget(
    val id: String,
    val bounds: g1.c_2,
)
