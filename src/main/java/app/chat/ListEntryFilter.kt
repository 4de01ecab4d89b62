/*
 * Predicate over remote environments: the product must match, and in mode 0 the environment must
 * also be selectable.
 */
package app.chat

import app.model.RemoteEnvironment

class ListEntryFilter(
    private val target: TaskProduct,
    private val mode: Int,
) : (RemoteEnvironment) -> Boolean {
    /**
     * Any nonzero mode drops the selectability test.
     */
    override fun invoke(value: RemoteEnvironment): Boolean = when (mode) {
        0 -> ComposeRenderers.matchesProduct(value, target) && ComposeRenderers.isSelectable(value)
        else -> ComposeRenderers.matchesProduct(value, target)
    }
}
