package app.ui3

import app.auth3.NavigationRouter

/**
 * Opens a link's "detail" page: where the stack already holds that page with the same [argKey] value, back to it
 * ([popTo]); else [navigate].
 */
internal fun resolveDetailTarget(argKey: String, argValue: String, popTo: (String, String, String) -> Boolean, navigate: () -> Unit) {
    if (!popTo("detail", argKey, argValue)) navigate()
}

/**
 * Back to the topmost page of this name whose argument has this value, on the shell's controller (kind 0, a task;
 * kind 1, a new task's draft); false where the stack holds none.
 */
internal class NavigationRouterCallback(private val router: NavigationRouter, private val kind: Int) : (String, String, String) -> Boolean {
    override fun invoke(name: String, argKey: String, argValue: String): Boolean = when (kind) {
        0, 1 -> router.containsEntryWithArg(name, argKey, argValue)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
