package app.layout

import app.model.Message2
import app.model.MessageVisibility

// Written from WindowMergeCalculator, the file naming it.
/** The estimated height of a window of messages as rows (guess: a fixed row height per renderable message). */
object RowLayout {
    const val ROW_HEIGHT_DP = 56

    class Measured(val height: Int)

    fun measure(messages: List<Message2>, ids: Set<String>): Measured =
        Measured(messages.count { MessageVisibility.hasRenderable(listOf(it), ids) } * ROW_HEIGHT_DP)
}
