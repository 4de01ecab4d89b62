/*
 * Declares a fetch state for an image at a URL with its MIME type.
 */
package app.imageload

data class RemoteUrl(
    val url: String,
    val mimeType: String,
) : PlanFetchState
