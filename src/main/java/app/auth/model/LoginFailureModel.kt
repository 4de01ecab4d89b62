package app.auth.model

import app.auth3.AccountBanned
import app.auth3.BadRequestError
import app.auth3.CaptchaRejectedError
import app.auth3.CaptchaRequiredError
import app.auth3.EmailRequiredError
import app.auth3.HttpStatusError
import app.auth3.InvalidCredentialsError
import app.auth3.PasswordRequiredError
import app.auth3.SignInCancelledException
import app.auth3.SsoTimeoutException
import java.io.IOException
import java.net.SocketTimeoutException

/**
 * The login telemetry of a failed step: who caused it and why, by the kind of error. A cancel is the user's and not
 * retried; wrong or missing input and a captcha are the user's to fix; a banned account is policy; timeouts, network
 * and server errors are technical and may be retried. Anything else is a technical unknown named by its class.
 */
fun Exception.toErrorModel(): LoginFailureTelemetry = when (this) {
    is SignInCancelledException -> LoginFailureTelemetry(FailureCategory.USER_CANCEL, AuthErrorCode.USER_CANCELLED, retryable = false)
    is InvalidCredentialsError -> LoginFailureTelemetry(FailureCategory.USER_ACTION, AuthErrorCode.INVALID_CREDENTIALS, retryable = true)
    is EmailRequiredError, is PasswordRequiredError, is BadRequestError ->
        LoginFailureTelemetry(FailureCategory.USER_ACTION, AuthErrorCode.BAD_REQUEST, retryable = true)
    is CaptchaRequiredError, is CaptchaRejectedError ->
        LoginFailureTelemetry(FailureCategory.USER_ACTION, AuthErrorCode.CAPTCHA_REJECTED, retryable = true)
    is AccountBanned -> LoginFailureTelemetry(FailureCategory.POLICY, AuthErrorCode.ACCOUNT_BANNED, retryable = false)
    is SsoTimeoutException, is SocketTimeoutException ->
        LoginFailureTelemetry(FailureCategory.TECHNICAL, AuthErrorCode.TIMEOUT, retryable = true)
    is HttpStatusError -> LoginFailureTelemetry(
        FailureCategory.TECHNICAL,
        when (statusCode) {
            401, 403 -> AuthErrorCode.UNAUTHORIZED
            429 -> AuthErrorCode.TOO_MANY_REQUESTS
            in 400..499 -> AuthErrorCode.BAD_REQUEST
            else -> AuthErrorCode.SERVER_ERROR
        },
        httpStatus = statusCode,
        retryable = statusCode >= 500 || statusCode == 429,
    )
    is IOException -> LoginFailureTelemetry(FailureCategory.TECHNICAL, AuthErrorCode.NETWORK_ERROR, retryable = true)
    else -> LoginFailureTelemetry(FailureCategory.TECHNICAL, AuthErrorCode.UNKNOWN, errorCode = this::class.java.simpleName, retryable = false)
}
