/*
 * Runs a frame-driven entry animation that moves progress from its current value up to 690f and
 * then reports one visual-ready outcome. It first checks the state and flags for reasons to skip,
 * marking the entry handled so later runs skip too. It then waits two frames and rechecks
 * interaction, any existing skip reason and the anchor measurements before animating. Each of the
 * six exit paths sets progress to 690f before reporting, so the screen ends in the same place
 * however the run finishes.
 */
package app.auth2

import androidx.compose.runtime.MutableFloatState as FloatState
import androidx.compose.runtime.MutableIntState as IntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import app.telemetry.StartupTelemetryTracker
import app.auth2.LoginScreen.isLayoutReady
import app.auth2.LoginScreen.reportVisualReady
import app.auth2.LoginScreen.setOffset
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Plays the entry animation once per screen entry and reports whether it was
 * skipped, completed or cancelled.
 */
internal suspend fun CoroutineScope.runEntryAnimation(
    state: LoginUiState2,
    initialEntry: Boolean,
    ssoCallback: Boolean,
    interacted: Boolean,
    handled: MutableState<Boolean>,
    progress: FloatState,
    anchorHeight: IntState,
    anchorBottom: FloatState,
    logger: StartupTelemetryTracker,
    skipReason: MutableState<String?>,
) {
    // Any pending sign-in work counts as a reason to skip: loading, an active provider, a
    // login-type check or a pending password navigation.
    val workInProgress = state.isLoading ||
        state.activeProvider != null ||
        state.isCheckingLoginType ||
        state.navigateToPasswordPage

    // The first matching case wins, so a non-initial entry reports not_initial_entry even during
    // an SSO callback.
    val reason: String? = when {
        !initialEntry -> "not_initial_entry"
        ssoCallback -> "sso_callback"
        workInProgress -> "auth_work_in_progress"
        else -> null
    }

    // A null reason with handled already true is reported as already_handled.
    if (handled.value || reason != null) {
        setOffset(690f, progress)
        if (!handled.value) handled.value = true
        reportVisualReady(
            logger,
            skipReason,
            "skipped",
            reason ?: "already_handled",
            isLayoutReady(anchorHeight, anchorBottom),
        )
        return
    }

    // Set before suspending, so a second call that starts during the frame waits takes the skip
    // branch above.
    handled.value = true

    // Wait two frames before starting.
    withFrameNanos { }
    withFrameNanos { }

    if (interacted) {
        setOffset(690f, progress)
        reportVisualReady(
            logger,
            skipReason,
            "skipped",
            "interaction_before_start",
            isLayoutReady(anchorHeight, anchorBottom),
        )
        return
    }

    // A skip reason set by anything while the two frames passed also ends the run, and it is
    // reported with the same interaction reason.
    if (skipReason.value != null) {
        setOffset(690f, progress)
        reportVisualReady(logger, skipReason, "skipped", "interaction_before_start", isLayoutReady(anchorHeight, anchorBottom))
        return
    }

    // Without a positive anchor height and bottom there is nothing to measure against, so the
    // layout is reported as not ready.
    if (anchorHeight.value <= 0 || anchorBottom.value <= 0f) {
        setOffset(690f, progress)
        reportVisualReady(logger, skipReason, "skipped", "measurement_unavailable", false)
        return
    }

    try {
        val startNanos = withFrameNanos { it }
        while (progress.value < 690f) {
            val frameNanos = withFrameNanos { it }
            // Progress follows the milliseconds elapsed since the first frame, never moves
            // backwards and is capped at 690. For example, a frame 16 ms after start with progress
            // 0 sets 16, and once elapsed time passes 690 the value is 690 and the loop ends.
            val elapsedMs = ((frameNanos - startNanos) / 1_000_000f)
                .coerceAtLeast(0f)
                .coerceAtLeast(progress.value)
                .coerceAtMost(690f)
            setOffset(elapsedMs, progress)
        }
        setOffset(690f, progress)
        reportVisualReady(logger, skipReason, "completed", "completed", isLayoutReady = true)
    } catch (e: CancellationException) {
        setOffset(690f, progress)
        reportVisualReady(
            logger,
            skipReason,
            "cancelled",
            "animation_cancelled",
            isLayoutReady(anchorHeight, anchorBottom),
        )
    }
}
