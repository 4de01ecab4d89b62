package app.cytalio

/**
 * A failed API or cache call: its status or reason [code] (an HTTP status, or an app code such as
 * 23 for a cache scope that is gone), with the server's message, error code and request id when
 * it sent them.
 */
open class ApiException(
    val code: Int,
    override val message: String? = null,
    val serverCode: String? = null,
    val requestId: String? = null,
) : Exception(message ?: "API error $code") {
    /** The server's own message, when it gave a readable one. */
    fun displayMessage(): String? = message?.takeIf(String::isNotBlank)
}
