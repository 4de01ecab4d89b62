package app.auth.model

/*
 * The login tracker's records under the names the sign-in screens use (LoginViewModel, SsoLoginCoroutine,
 * LoginTypeCheck).
 */

/** A failed step the user or the flow caused, with the exception's type as its error code. */
internal fun LoginFlowTracker.recordStepFailure(
    step: AuthStep,
    category: FailureCategory,
    errorCode: AuthErrorCode,
    exceptionType: String?,
    retryable: Boolean?,
) = stepFailed(step, category, errorCode, exceptionType, null, retryable)

/** A failed step with its telemetry (LoginFailureTelemetry's fields). */
internal fun LoginFlowTracker.trackStepFailed(
    step: AuthStep,
    category: FailureCategory,
    reason: AuthErrorCode,
    errorCode: String?,
    httpStatus: Int?,
    retryable: Boolean?,
) = stepFailed(step, category, reason, errorCode, httpStatus, retryable)

/** The login-type check chose [method]: its attempt starts, routed by the check. */
internal fun LoginFlowTracker.trackCheckSuccess(method: LoginMethod) {
    startNextAttempt(method, LoginRoute.CHECK_SUCCESS)
}

/** An attempt of [method] starts, reached by [route]. */
internal fun LoginFlowTracker.recordRoute(method: LoginMethod, route: LoginRoute) {
    startNextAttempt(method, route)
}
