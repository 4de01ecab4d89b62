package app.voice4

import app.network.httpStatus

/** Sorts voice stream failures by the HTTP status they carry. */
object HttpStatusClassifier {
    /** 4xx statuses that a later retry can clear: request timeout and rate limiting. */
    val retryableStatuses: Set<Int> = setOf(408, 429)

    /** The HTTP status of a failed request, or null for a failure without one (an I/O error). */
    fun statusOf(error: Throwable): Int? = error.httpStatus()
}
