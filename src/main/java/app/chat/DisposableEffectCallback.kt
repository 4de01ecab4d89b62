/*
 * Picks behaviour by type code: code 0 passes an Int index to holder.onSelect; any other code
 * returns a new CleanupTask(24, holder).
 */
package app.chat

import app.bridge.CleanupTask

class DisposableEffectCallback(
    private val holder: Handlers,
    private val type: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                val selectedIndex = p1 as Int
                holder.onSelect.invoke(selectedIndex)
                Unit
            }
            else -> {
                CleanupTask(24, holder)
            }
        }
    }
}
