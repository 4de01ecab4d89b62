package app.cytalio

import app.chat.ui.SelectionHost

/**
 * Holds the selection host, visibility, quote content and viewport for a view.
 */
class QbotViewState(
    val owner: SelectionHost,
    val visible: Boolean,
    val quote: Function2<Any?, Any?, Any?>,
    val viewport: StateHolder
)
