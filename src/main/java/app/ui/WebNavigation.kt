/*
 * Pairs two string callbacks, named for new windows and deep links.
 */
package app.ui

data class AlnevioWebNavigation(
    val onOpenWindow: (String) -> Unit,
    val onDeepLink: (String) -> Unit,
)
