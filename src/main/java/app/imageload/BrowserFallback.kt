/*
 * Declares a start callback that carries a URL to open in a browser.
 */
package app.imageload

data class BrowserFallback(
    val url: String,
) : StartCallback
