package app.auth.model

import app.diagnostics.DiagnosticLogStore
import app.diagnostics.DiagnosticLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginEventLoggerTest {
    private val store = DiagnosticLogStore(RuntimeEnvironment.getApplication()).apply { enabled.set(true) }
    private val logger = LoginEventLogger(DiagnosticLogger(store))

    @Test
    fun aFailedStepNamesEveryFieldAndMissingOnesAreNone() {
        logger.logStepFailed(
            "f-1", null, "a-1", AuthProvider.EMAIL, null, null, AuthStep.PASSWORD_AUTH,
            FailureCategory.USER_CANCEL, AuthErrorCode.CAPTCHA_CANCELLED, null, 401, null,
        )
        logger.logAttemptFinished("a-1", null, LoginMethod.GOOGLE, LoginRoute.DIRECT, AuthResult.SUCCESS, null)

        val lines = store.logCandidateFiles().flatMap { it.readLines() }
        assertEquals(2, lines.size)
        assertTrue(lines[0], lines[0].contains("[W] [auth] ") && lines[0].endsWith(
            "login_step_failed login_step_failure_id=f-1 entry_attempt_id=none attempt_id=a-1 entry_type=${AuthProvider.EMAIL.value} " +
                "method_type=none route_source=none stage=password_auth failure_type=${FailureCategory.USER_CANCEL.value} " +
                "reason=${AuthErrorCode.CAPTCHA_CANCELLED.value} error_code=none http_status=401 retryable=none",
        ))
        // The entry attempt id is logged as given (null), only a missing error type becomes "none".
        assertTrue(lines[1], lines[1].endsWith(
            "login_attempt_finished attempt_id=a-1 entry_attempt_id=null entry_type=${LoginMethod.GOOGLE.value} " +
                "route_source=${LoginRoute.DIRECT.value} status=success error_type=none",
        ))
    }
}
