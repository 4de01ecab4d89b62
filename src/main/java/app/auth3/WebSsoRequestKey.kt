/*
 * Keys a request by owner and cache generation; keys are equal only when both match.
 */
package app.auth3

data class WebSsoRequestKey(val owner: WebSsoOwner, val cacheGeneration: Long)
