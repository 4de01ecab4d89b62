/*
 * Holds one guide button: its localized label, plus an optional link type and URL.
 */
package app.sellerel

internal data class GuideButton(
    val text: GuideText,
    val linkType: String?,
    val url: String?,
)
