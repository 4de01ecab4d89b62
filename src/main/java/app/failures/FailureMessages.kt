package app.failures

import app.cytalio.QbotInputException
import app.feedback.UnexpectedStatusException
import com.alnevio.mobile.R
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.TimeoutCancellationException

/**
 * The message a failed request shows (written: FailureMessageHandler calls it, no file holds it; a guess from the
 * app's qbot error strings): a refused or forbidden call, a conflict, a timeout, no network, else "try again".
 */
fun Throwable.messageResId(): Int {
    val status = when (this) {
        is UnexpectedStatusException -> code
        is QbotInputException -> status
        else -> null
    }
    return when {
        status == 401 || status == 403 -> R.string.qbot_error_forbidden
        status == 409 -> R.string.qbot_error_conflict
        this is SocketTimeoutException || this is TimeoutCancellationException -> R.string.qbot_error_timeout
        this is IOException -> R.string.error_network_unavailable
        else -> R.string.qbot_error_retry
    }
}
