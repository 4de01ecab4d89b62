package app.chat.ui

import app.ui.ActionCallback

/** A selection callback that takes one value (the selected text, the active flag, a hit test to register). */
typealias ValueCallback = (Any?) -> Unit

/**
 * Holds the labels and callbacks for text selection; only registerContextMenu is optional.
 */
class SelectionActions(
    val owner: SelectionHost,
    @JvmField val copyLabel: String,
    val quoteLabel: String,
    val canStart: () -> Boolean,
    val isAllowed: () -> Boolean,
    val copyMessage: ActionCallback,
    val copySelection: ValueCallback,
    val quote: ActionCallback,
    val activeChanged: ValueCallback,
    val registerHitTest: ValueCallback,
    val registerSelectAll: ValueCallback,
    val registerContextMenu: ValueCallback?,
)
