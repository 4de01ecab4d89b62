package actionmode

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.chat.SelectionActionModeCallback

/**
 * The floating action mode of a message selection's toolbar ([SelectionActionModeCallback], written: no file holds it):
 * the menu is the toolbar's, its copy entry runs the primary action and the second entry the secondary one, and
 * the floating bar is placed over the toolbar's anchor rectangle. Ending the mode forgets it on the toolbar.
 */
internal class ToolbarActionModeCallback(private val toolbar: SelectionActionModeCallback) : ActionMode.Callback2() {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        toolbar.populateMenu(menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        toolbar.populateMenu(menu)
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val action = when (item.itemId) {
            android.R.id.copy -> toolbar.primaryAction
            else -> toolbar.secondaryAction
        } ?: return false
        action()
        mode.finish()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        toolbar.actionMode = null
    }

    override fun onGetContentRect(mode: ActionMode, view: View, outRect: Rect) {
        val rect = toolbar.anchorRect
        outRect.set(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
    }
}
