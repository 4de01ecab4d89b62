@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import android.view.View
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl
import androidx.compose.ui.platform.TextToolbar
import app.chat.ui.SelectionActions

// The message selection host's controller (ComposerActionsHost.ComposerActions), written
// from its one caller: a registrar the host's children register with, the selection manager over it, and the toolbar
// actions (select all, copy, quote, clear) handed to the host's [SelectionActions].

/** The text selection of a message host; [actions] reads the host's current actions. */
internal class MessageSelectionController(private val actions: () -> SelectionActions) {
    val registrar = SelectionRegistrarImpl()

    val manager = SelectionManager(registrar)

    /** The toolbar the host shows for the selection. */
    var toolbar: TextToolbar? = null

    /** Runs when a selection starts by touch (the host clears the input's focus). */
    var onSelectionStart: () -> Unit = {}

    init {
        val previousStart = registrar.onSelectionUpdateStartCallback
        registrar.onSelectionUpdateStartCallback = { isInTouchMode, layoutCoordinates, position, adjustment ->
            onSelectionStart()
            actions().activeChanged(true)
            previousStart?.invoke(isInTouchMode, layoutCoordinates, position, adjustment)
        }
        manager.onCopyHandler = { copy() }
    }

    fun selectAll() {
        onSelectionStart()
        manager.selectAll()
    }

    /** Hands the selected text to the host's copy, then drops the selection. */
    fun copy() {
        val text = manager.getSelectedText()?.text
        if (!text.isNullOrEmpty()) actions().copySelection(text)
        clear()
    }

    fun quote() {
        actions().quote()
        clear()
    }

    fun clear() {
        val wasActive = manager.selection != null
        manager.onRelease()
        toolbar?.hide()
        if (wasActive) actions().activeChanged(false)
    }
}

/** The selection's floating toolbar: copy under the host's copy label, quote under its quote label, then [extra]. */
@Suppress("UNUSED_PARAMETER")
internal fun SelectionTextToolbar(
    view: View,
    actions: () -> SelectionActions,
    selectAll: () -> Unit,
    copy: () -> Unit,
    quote: () -> Unit,
    clear: () -> Unit,
    extra: (() -> Unit)?,
): TextToolbar = SelectionActionModeCallback(view, { actions().copyLabel }, { actions().quoteLabel }, copy, quote, extra, null)

/** The host whose selection this is: a new host starts a fresh selection (a new controller). */
internal val SelectionActions.selectionKey: Any get() = owner

/** The toolbar's extra entry: the built actions carry none. */
internal val SelectionActions.onExtraAction: (() -> Unit)? get() = null
