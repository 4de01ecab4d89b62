/*
 * Holds one login failure's category, reason code, optional error code, HTTP status and retry
 * flag.
 */
package app.auth.model

data class LoginFailureTelemetry(
    val failureType: FailureCategory,
    val reason: AuthErrorCode,
    val errorCode: String? = null,
    val httpStatus: Int? = null,
    val retryable: Boolean? = null,
)
