package app.window

import app.model.Message

/** Estimated height of one message row, in dp. */
private const val ROW_DP = 72

/** How many screens of [targetDp] the visible messages past the fold boundary fill, estimated per row. */
fun countCoveredScreens(messages: List<Message>, hiddenIds: Set<String>, targetDp: Int, foldBoundary: Int?): Int {
    val rows = messages.count { it.id !in hiddenIds && (foldBoundary == null || (it.sequenceNumber ?: Int.MAX_VALUE) > foldBoundary) }
    return rows * ROW_DP / targetDp.coerceAtLeast(1)
}
