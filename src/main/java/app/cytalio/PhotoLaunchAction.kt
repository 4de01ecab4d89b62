/*
 * Handles the composer's photo action in one of two modes, fixed by the constructor that built the
 * object. The animation form turns a recent drag into a bounded nudge on the vertical offset and
 * hands it, with the shared draft state, to ListUtils.animateShake. The launcher form enforces the
 * ten-image draft limit, marks the attempt as preparing and opens the picker for the remaining
 * slots. Both forms share the images, preparing attempt, start time and pending action states. The
 * launcher form resets them and messages the session whenever it cannot launch.
 */
package app.cytalio

import android.os.SystemClock
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.FloatState
import androidx.compose.runtime.MutableState
import app.chat.SessionController
import app.chat.clearIfEquals
import app.diagnostics.AppLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class PhotoLaunchAction : () -> Unit {
    // 0 runs the offset animation, 1 launches the photo picker
    private val mode: Int
    /**
     * Tags every log line and is written to preparingAttempt when a launch starts.
     */
    private val attempt: Int
    private val lastPressCoordinateMillis: Ref.LongRef?
    private val normalizedDragEnergy: Ref.FloatRef?
    private val offsetY: FloatState?
    private val scope: CoroutineScope?
    private val sessionController: SessionController?
    private val limitMessage: String?
    private val failureMessage: String?
    private val launcher: ActivityResultLauncher<Int>?
    private val images: MutableState<List<DraftImage>>
    private val preparingAttempt: MutableState<Int?>
    private val preparingStartedAt: MutableState<Long?>
    private val pendingAction: MutableState<String?>

    /**
     * Launcher form: the drag and animation fields stay null, so only the non-zero branch of
     * invoke may run on this object.
     */
    constructor(
        attempt: Int,
        sessionController: SessionController,
        limitMessage: String,
        failureMessage: String,
        images: MutableState<List<DraftImage>>,
        preparingAttempt: MutableState<Int?>,
        preparingStartedAt: MutableState<Long?>,
        pendingAction: MutableState<String?>,
        launcher: ActivityResultLauncher<Int>,
    ) {
        mode = 1
        this.attempt = attempt
        this.sessionController = sessionController
        this.limitMessage = limitMessage
        this.failureMessage = failureMessage
        this.images = images
        this.preparingAttempt = preparingAttempt
        this.preparingStartedAt = preparingStartedAt
        this.pendingAction = pendingAction
        this.launcher = launcher
        lastPressCoordinateMillis = null
        normalizedDragEnergy = null
        offsetY = null
        scope = null
    }

    /**
     * Animation form: session, messages and launcher stay null, so only the mode 0 branch may run
     * on this object.
     */
    constructor(
        lastPressCoordinateMillis: Ref.LongRef,
        normalizedDragEnergy: Ref.FloatRef,
        offsetY: FloatState,
        attempt: Int,
        scope: CoroutineScope,
        images: MutableState<List<DraftImage>>,
        preparingAttempt: MutableState<Int?>,
        preparingStartedAt: MutableState<Long?>,
        pendingAction: MutableState<String?>,
    ) {
        mode = 0
        this.lastPressCoordinateMillis = lastPressCoordinateMillis
        this.normalizedDragEnergy = normalizedDragEnergy
        this.offsetY = offsetY
        this.attempt = attempt
        this.scope = scope
        this.images = images
        this.preparingAttempt = preparingAttempt
        this.preparingStartedAt = preparingStartedAt
        this.pendingAction = pendingAction
        sessionController = null
        limitMessage = null
        failureMessage = null
        launcher = null
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                val dragEnergy =
                    if (lastPressCoordinateMillis!!.element > 0L) {
                        val elapsedMillis = SystemClock.uptimeMillis() - lastPressCoordinateMillis.element
                        // Energy counts only if the press was 0 to 109 ms ago. A negative gap also
                        // yields 0. For example, energy 20 is clamped to 14.
                        if (elapsedMillis in 0L..109L) {
                            normalizedDragEnergy!!.element.coerceIn(-14f, 14f)
                        } else {
                            0f
                        }
                    } else {
                        0f
                    }
                // The nudge is 0.15 times the energy, capped at ±1.8. Energy 14 gives 2.1, which
                // is clamped to 1.8, and energy -6 gives -0.9.
                val target = offsetY!!.floatValue + (0.15f * dragEnergy).coerceIn(-1.8f, 1.8f)
                ListUtils.animateShake(
                    attempt,
                    scope!!,
                    images,
                    preparingAttempt,
                    preparingStartedAt,
                    offsetY,
                    pendingAction,
                    target,
                    dragEnergy
                )
            }
            else -> {
                // For example, 7 draft images leave 3 slots, and 3 becomes the picker's limit.
                // With 10 or more images the launch is blocked.
                val remainingSlots = 10 - images.value.size
                if (remainingSlots <= 0) {
                    // Undoes the preparing markers and the pending "photo" action before the limit
                    // message is sent, so no state is left waiting on a picker that never opened.
                    preparingAttempt.value = null
                    preparingStartedAt.value = null
                    pendingAction.clearIfEquals("photo")
                    AppLogger.logTechnicalEvent(
                        "composer_photo_blocked attempt=$attempt reason=image_limit_before_launch draftCount=${images.value.size} maxCount=10",
                    )
                    sessionController!!.sendMessage(limitMessage!!)
                    return
                }

                // Set before launching, so that a failure in the block below has this preparing
                // state to undo.
                preparingAttempt.value = attempt
                preparingStartedAt.value = SystemClock.elapsedRealtime()
                AppLogger.logTechnicalEvent(
                    "composer_photo_launch attempt=$attempt pendingAction=${
                        pendingAction.value ?: "none"
                    } maxItems=$remainingSlots",
                )
                // runCatching sends any exception from launch to the failure branch. That branch
                // resets the same state as the limit case but sends failureMessage instead.
                runCatching {
                    launcher!!.launch(remainingSlots)
                }.onSuccess {
                    AppLogger.logTechnicalEvent("composer_photo_launch_dispatched attempt=$attempt")
                }.onFailure { error ->
                    preparingAttempt.value = null
                    preparingStartedAt.value = null
                    pendingAction.clearIfEquals("photo")
                    AppLogger.warnApp(
                        "composer_photo_launch_failed attempt=$attempt error_type=${error::class.java.simpleName}",
                    )
                    sessionController!!.sendMessage(failureMessage!!)
                }
            }
        }
    }
}
