package app.ui3

import app.navigation.NavigationEntry

/**
 * Opens the task detail page of [sessionId] through the navigation entry [navContext] (ThreadDetailNavCallback, when
 * the stack holds no detail page of that session yet); [detailKey] is the key the detail pane shows it under. Kind 0
 * is a plain list tap, kind 1 one traced for performance: both open the same page.
 */
class OpenDetailAction(
    private val navContext: NavigationEntry,
    private val sessionId: String,
    private val detailKey: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0, 1 -> navContext.navigate("detail", createArgs("sessionId", sessionId))
            else -> throw IllegalArgumentException("OpenDetailAction kind $kind")
        }
    }
}

/**
 * Opens a task's detail page: back to it where the stack already holds it with the same [argKey] value ([popTo]),
 * else through [open] (the same step as a link's, resolveDetailTarget).
 */
internal fun navigateToDetail(argKey: String, argValue: String, popTo: (String, String, String) -> Boolean, open: () -> Unit) {
    resolveDetailTarget(argKey, argValue, popTo, open)
}
