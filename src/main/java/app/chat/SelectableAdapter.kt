@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextRange

/**
 * Selectable for a Java class: the two members whose JVM names carry a value-class hash
 * (getRangeOfLineContaining--jx7JFs, getHandlePosition-dBAh8RU) delegate to plain-named ones taking packed values:
 * a TextRange with its start in the high 32 bits and its end in the low, an Offset as ValueBoxes packs it.
 */
internal abstract class SelectableAdapter : Selectable {
    abstract fun rangeOfLineContaining(lineIndex: Int): Long

    abstract fun handlePosition(selection: Selection, isStartHandle: Boolean): Long

    final override fun getRangeOfLineContaining(lineIndex: Int): TextRange =
        rangeOfLineContaining(lineIndex).let { TextRange((it ushr 32).toInt(), it.toInt()) }

    final override fun getHandlePosition(selection: Selection, isStartHandle: Boolean): Offset =
        Offset(handlePosition(selection, isStartHandle))
}
