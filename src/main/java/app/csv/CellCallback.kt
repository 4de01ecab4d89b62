package app.csv

import app.chat.CancellationCheck
import app.model.CsvCursor
import kotlin.jvm.internal.Ref

/**
 * Called by [CsvCursor.readCell] once per cell read (written for
 * CsvParseJob): counts the cells in [counter] and runs the cancellation check every 256th. [kind]
 * is the merged lambda's kind as its callers pass it (4: the parse's cell tick).
 */
class CellCallback(
    private val cursor: CsvCursor,
    private val counter: Ref.IntRef,
    private val check: CancellationCheck,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        counter.element++
        if (counter.element % 256 == 0) check.invoke()
    }
}
