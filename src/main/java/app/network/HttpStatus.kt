package app.network

import app.feedback.HttpErrorException
import app.feedback.UnexpectedStatusException

/**
 * The HTTP status an API failure carries (a non-success answer from ApiClient/ApiService, or an
 * HttpErrorException), or null when the failure never got an answer.
 */
fun Throwable.httpStatus(): Int? =
    when (this) {
        is UnexpectedStatusException -> code
        is HttpErrorException -> statusCode
        else -> null
    }
