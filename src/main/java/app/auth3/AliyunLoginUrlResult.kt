/*
 * Carries a login URL together with its state string and expiresIn value.
 */
package app.auth3

data class AliyunLoginUrlResult(val loginUrl: String, val state: String, val expiresIn: Long)
