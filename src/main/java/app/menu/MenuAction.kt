package app.menu

import androidx.compose.runtime.MutableState

/**
 * Menu click actions, by kind. Kind 8, the qbot settings' delete row: closes the menu ([menuState] set to false) and
 * runs [onDelete]. Kind 15, the composer plus menu's mode entry (PanelContent): that menu is built without an IDE mode
 * (hasIdeMode false), so the entry never shows and the action does nothing.
 */
class MenuAction(
    private val onDelete: (() -> Unit)?,
    private val menuState: MutableState<*>?,
    private val kind: Int,
) : () -> Unit {
    constructor(kind: Int) : this(null, null, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 8) {
            (menuState as MutableState<Boolean>).value = false
            onDelete!!.invoke()
        }
    }
}
