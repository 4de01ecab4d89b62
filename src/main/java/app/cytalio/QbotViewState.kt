package app.cytalio

import app.chat.ui.SelectionHost
import com.alnevio.mobile.features.qbot.QbotItem

/**
 * Holds the selection host, visibility, quote content and viewport for a view.
 */
class QbotViewState(
    val owner: SelectionHost,
    val visible: Boolean,
    val quote: (QbotItem, String) -> Unit,
    val viewport: StateHolder
) {
    /** Run when the view's trigger flow turns true (CallbackRouter id 18); none until a caller sets it. */
    var onAction: (() -> Unit)? = null

    /** Records an item's selection (null when it ends) under the item's [bucket]. */
    fun register(bucket: Any, handles: StateHolder3, selection: Any?) = owner.register(bucket, handles, selection)

    /** Drops what the item of [bucket] registered. */
    fun release(bucket: Any) = owner.release(bucket)
}
