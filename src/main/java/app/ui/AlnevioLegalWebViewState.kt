/*
 * Immutable pairing of a web view URL with a single dark-mode flag.
 */
package app.ui

data class AlnevioLegalWebViewState(
    val url: String,
    val carrierRevealDarkMode: Boolean
)
