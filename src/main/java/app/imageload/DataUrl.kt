/*
 * Declares a fetch state for an image held inline as a base64 payload.
 */
package app.imageload

data class DataUrl(
    val mimeType: String,
    val base64Payload: String,
) : PlanFetchState
