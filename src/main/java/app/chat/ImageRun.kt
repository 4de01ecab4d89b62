/*
 * An image Element with a URL, alt text and an optional link URL.
 */
package app.chat

internal data class ImageRun(
    val url: String,
    val alt: String,
    val linkUrl: String?,
) : Element
