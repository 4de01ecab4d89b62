/*
 * Formats login attempt outcomes and step failures as AUTH-category diagnostic log lines, filling
 * each placeholder in order from the arguments.
 */
package app.auth.model

import app.diagnostics.DiagnosticLogger
import app.diagnostics.LogCategory

internal class LoginEventLogger(
    val diagnosticLogger: DiagnosticLogger
) {
    /**
     * Logs at info level, and the method type is written under the entry_type key.
     */
    fun logAttemptFinished(
        attemptId: String?,
        entryAttemptId: String?,
        methodType: LoginMethod,
        routeSource: LoginRoute,
        status: AuthResult,
        errorType: String?
    ) {
        // toString on a null id writes the text "null", while a null errorCode falls back to
        // "none".
        diagnosticLogger.info(
            LogCategory.AUTH,
            "login_attempt_finished attempt_id={} entry_attempt_id={} entry_type={} route_source={} status={} error_type={}",
            attemptId.toString(),
            entryAttemptId.toString(),
            methodType.value,
            routeSource.value,
            status.label,
            errorType ?: "none"
        )
    }

    /**
     * Logs at warn level, and every nullable context field is written as "none" when absent,
     * except loginStepFailureId, which prints "null".
     */
    fun logStepFailed(
        loginStepFailureId: String?,
        entryAttemptId: String?,
        attemptId: String?,
        provider: AuthProvider?,
        method: LoginMethod?,
        route: LoginRoute?,
        stage: AuthStep,
        failureType: FailureCategory,
        reason: AuthErrorCode,
        errorCode: String?,
        httpStatus: Int?,
        retryable: Boolean?
    ) {
        // Twelve placeholders match twelve arguments by position, so adding or removing a field
        // means changing both sides together.
        diagnosticLogger.warn(
            LogCategory.AUTH,
            "login_step_failed login_step_failure_id={} entry_attempt_id={} attempt_id={} entry_type={} method_type={} route_source={} stage={} failure_type={} reason={} error_code={} http_status={} retryable={}",
            loginStepFailureId.toString(),
            entryAttemptId ?: "none",
            attemptId ?: "none",
            provider?.value ?: "none",
            method?.value ?: "none",
            route?.value ?: "none",
            stage.value,
            failureType.value,
            reason.value,
            errorCode ?: "none",
            httpStatus?.toString() ?: "none",
            retryable?.toString() ?: "none"
        )
    }
}
