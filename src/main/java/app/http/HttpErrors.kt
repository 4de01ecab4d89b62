package app.http

import app.network.httpStatus

// The status PermissionSubmitCoroutine logs and refreshes the card by (app.network's reading).
object HttpErrors {
    /** The HTTP status an API failure carries, or null when it got no answer. */
    fun statusCode(error: Throwable): Int? = error.httpStatus()
}
