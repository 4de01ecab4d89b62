/*
 * Acts as the Compose text toolbar for a selection in one of two ways: when onSelectionChanged is
 * set it marks itself active and reports SelectionToolbarActions to that callback, and otherwise
 * it starts a floating platform ActionMode on view. populateMenu fills that mode's menu. showMenu
 * picks the path, hide undoes both, and refreshActionMode sends the actions again and invalidates
 * any running mode.
 */
package app.chat

import actionmode.ToolbarActionModeCallback
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus
import app.chat.ui.SelectionToolbarActions

internal class SelectionActionModeCallback(
    val view: View,
    private val copyLabelProvider: () -> CharSequence,
    private val secondaryLabelProvider: () -> String?,
    val primaryAction: (() -> Unit)?,
    val secondaryAction: (() -> Unit)?,
    private val tertiaryAction: (() -> Unit)?,
    private val onSelectionChanged: ((SelectionToolbarActions?) -> Unit)?,
) : TextToolbar {

    var actionMode: ActionMode? = null
    var isActive: Boolean = false
    var anchorRect: Rect = Rect.Zero

    private val actionModeCallback = ToolbarActionModeCallback(this)

    /**
     * Shown while either a platform mode exists or the callback path is active.
     */
    override val status: TextToolbarStatus
        get() = if (actionMode != null || isActive) TextToolbarStatus.Shown else TextToolbarStatus.Hidden

    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?,
    ) {
        this.anchorRect = rect
        // With no copy handler there is nothing to offer, so the toolbar is hidden.
        if (onCopyRequested == null) {
            hide()
            return
        }
        if (onSelectionChanged != null) {
            isActive = true
            refreshActionMode()
            return
        }
        // If startActionMode returns null the field stays null and the next showMenu tries again;
        // an existing mode is only invalidated so its menu and position refresh.
        if (actionMode == null) {
            actionMode = view.startActionMode(actionModeCallback, ActionMode.TYPE_FLOATING)
        } else {
            actionMode?.invalidate()
            actionMode?.invalidateContentRect()
        }
    }

    override fun hide() {
        if (isActive) {
            isActive = false
            onSelectionChanged?.invoke(null)
        }
        val mode = actionMode
        // Cleared before finish, so status reads Hidden and a second hide does not finish the same
        // mode again.
        actionMode = null
        mode?.finish()
    }

    fun populateMenu(menu: Menu) {
        // Cleared first so repeated calls do not stack duplicate items.
        menu.clear()
        menu.add(Menu.NONE, android.R.id.copy, 0, copyLabelProvider())
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        val secondaryLabel = secondaryLabelProvider()
        if (secondaryLabel != null) {
            // Item id of the secondary selection action.
            menu.add(Menu.NONE, 1902276468, 1, secondaryLabel)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    fun refreshActionMode() {
        if (isActive) {
            onSelectionChanged?.invoke(
                SelectionToolbarActions(
                    copyAction = primaryAction,
                    secondaryCopyAction = if (secondaryLabelProvider() != null) {
                        secondaryAction
                    } else {
                        null
                    },
                    assistantAction = tertiaryAction,
                ),
            )
        }
        actionMode?.invalidate()
    }
}
