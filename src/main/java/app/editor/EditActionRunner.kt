/*
 * Each instance is one context menu entry's action, created by EditorLambdaDispatcher's menu
 * branch with the index matching the menu item. kind picks the TextMenuItem: 0 Cut, 1 Copy, 2
 * Paste, 3 SelectAll. onCommand gets the controller and the item before MenuStates.close runs, so
 * the command sees the menu still open.
 */
package app.editor


// Runs one context menu command on the controller, then closes the menu.
class EditActionRunner(
    @JvmField val menuState: MenuOpenState?,
    @JvmField val onCommand: Callable2,
    @JvmField val controller: TextFieldController?,
    @JvmField val kind: Int
) : kotlin.jvm.internal.Lambda<Any?>(0), Callable0 {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val controller = this.controller
                val item = TextMenuItem.Cut
                onCommand.invoke(controller, item)
                // Closing comes after the command, so an exception in onCommand leaves the menu
                // open.
                MenuStates.close(menuState)
                Unit
            }
            1 -> {
                val controller = this.controller
                val item = TextMenuItem.Copy
                onCommand.invoke(controller, item)
                MenuStates.close(menuState)
                Unit
            }
            2 -> {
                val controller = this.controller
                val item = TextMenuItem.Paste
                onCommand.invoke(controller, item)
                MenuStates.close(menuState)
                Unit
            }
            3 -> {
                val controller = this.controller
                val item = TextMenuItem.SelectAll
                onCommand.invoke(controller, item)
                MenuStates.close(menuState)
                Unit
            }
            else -> {
                val controller = this.controller
                val item = TextMenuItem.Autofill
                onCommand.invoke(controller, item)
                MenuStates.close(menuState)
                Unit
            }
        }
    }
}
