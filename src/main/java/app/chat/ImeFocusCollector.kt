/*
 * Keeps composer focus, the keyboard animator and two shared refs in step with the on-screen
 * keyboard, reacting to each IME animation frame paired with three composer flags. Every emission
 * goes through syncFocus. It measures keyboard heights above the navigation bar and updates the
 * refs carried between frames. Then it does one of three things: clears focus once the keyboard
 * has closed, mirrors a hide in progress onto the animator, or drops a stale focus request.
 */
package app.chat

import android.view.View
import app.diagnostics.AppLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.focus.FocusManager

/**
 * pendingClearRef and keyboardVisibleRef carry state between emissions. keyboardVisibleRef holds
 * whether the keyboard was visible on the previous frame.
 */
internal class ImeFocusCollector(
    val view: View,
    val pendingClearRef: Ref.BooleanRef,
    val keyboardVisibleRef: Ref.BooleanRef,
    val imeAnimator: Animatable<Float, AnimationVector1D>,
    val softwareKeyboardController: FocusManager,
    val composerHost: SessionComposerState,
    val composerFocusedState: androidx.compose.runtime.MutableState<Boolean>,
    val imeVisibleState: androidx.compose.runtime.MutableState<Boolean>,
    val isSendingState: androidx.compose.runtime.MutableState<Boolean>,
    val isDisabledState: androidx.compose.runtime.MutableState<Boolean>,
    val focusRequestedState: androidx.compose.runtime.MutableState<Boolean>,
    val focusState: androidx.compose.runtime.MutableState<Boolean>,
    val onFocusCleared: androidx.compose.runtime.MutableState<(() -> Unit)?>,
) : FlowCollector<Pair<ImeAnimationFrame, Triple<Boolean, Boolean, Boolean>>> {
    override suspend fun emit(value: Pair<ImeAnimationFrame, Triple<Boolean, Boolean, Boolean>>) {
        syncFocus(value)
    }

    suspend fun syncFocus(
        metrics: Pair<ImeAnimationFrame, Triple<Boolean, Boolean, Boolean>>,
    ) {
        val frame = metrics.first
        val imeState = metrics.second
        val currentImeBottom = frame.currentBottomPx
        val navigationBottom = frame.navigationBottomPx
        // Heights are measured above the navigation bar and clamped at zero, so a keyboard bottom
        // at or below the bar counts as hidden.
        val currentImeHeight = (currentImeBottom - navigationBottom).coerceAtLeast(0)
        val sourceImeHeight = (frame.sourceBottomPx - navigationBottom).coerceAtLeast(0)
        val targetImeHeight = (frame.targetBottomPx - navigationBottom).coerceAtLeast(0)
        // Fraction of the keyboard still shown while it animates towards fully hidden
        val softwareHideProgress = if (
            sourceImeHeight <= 0 ||
            targetImeHeight > 0 ||
            sourceImeHeight <= targetImeHeight
        ) {
            null
        } else {
            ((currentImeHeight - targetImeHeight).toFloat() /
                (sourceImeHeight - targetImeHeight).toFloat()).coerceIn(0f, 1f)
        }
        val isInputFocused = composerFocusedState.value
        // A software hide is handled only while the composer is focused and the keyboard is not
        // flagged visible. Nothing may be sending, the window must have focus, and input must be
        // enabled.
        val canHandleSoftwareHide = isInputFocused &&
                !imeVisibleState.value &&
                !isSendingState.value &&
                view.hasWindowFocus() &&
                !isDisabledState.value
        val currentImeVisible = (currentImeBottom - navigationBottom).coerceAtLeast(0) > 0
        var emptyComposerCloseReady = false
        // A pending clear is armed only on the frame where the keyboard goes from visible to
        // hidden, with the second flag set and the first or third flag set. Any other frame
        // disarms it.
        if (
            !currentImeVisible &&
            view.hasWindowFocus() &&
            imeState.second &&
            (imeState.first || imeState.third)
        ) {
            if (keyboardVisibleRef.element) {
                pendingClearRef.element = true
            }
        } else {
            pendingClearRef.element = false
        }
        // Closing the empty composer also needs the first flag and no send in progress.
        if (
            pendingClearRef.element &&
            !currentImeVisible &&
            imeState.first &&
            imeState.second &&
            !isSendingState.value &&
            view.hasWindowFocus()
        ) {
            emptyComposerCloseReady = true
        }
        // Updated only after the arm check above, because that check needs the previous frame's
        // value.
        keyboardVisibleRef.element = currentImeVisible
        // The else branch runs only when a software hide is allowed, the keyboard is fully gone,
        // and either a hide was in progress or focus was requested earlier.
        if (
            !canHandleSoftwareHide ||
            (softwareHideProgress == null && !focusRequestedState.value) ||
            currentImeVisible
        ) {
            // Clears focus and resets the dirty flag. This is the only path that invokes
            // onFocusCleared.
            if (emptyComposerCloseReady) {
                pendingClearRef.element = false
                ChatButtons.writeFlag(
                    focusState,
                    false,
                )
                composerHost.input.editingState?.isDirty = false
                ((softwareKeyboardController as FocusManager)).clearFocus(true)
                val trigger = "empty_composer_ime_hidden"
                if (
                    !"composer_focus_cleared trigger=$trigger".startsWith("technical_event ", false) &&
                    !"composer_focus_cleared trigger=$trigger".startsWith("technical_telemetry ", false)
                ) {
                    "composer_focus_cleared trigger=$trigger".startsWith("telemetry stage=debug_upload_blocked ", false)
                }
                AppLogger.logger.logWarn("Alnevio.App", "composer_focus_cleared trigger=$trigger", null)
                onFocusCleared.value?.invoke()
                return
            } else if (softwareHideProgress != null && canHandleSoftwareHide) {
                ChatButtons.writeFlag(
                    focusState,
                    false,
                )
                focusRequestedState.value = true
                imeAnimator.snapTo(softwareHideProgress)
                return
            } else {
                // Any other frame drops a leftover focus request.
                if (focusRequestedState.value) {
                    focusRequestedState.value = false
                }
                return
            }
        } else {
            // The keyboard is fully hidden after a software hide. The pending clear is disarmed,
            // the animator snaps to hidden and focus is cleared.
            pendingClearRef.element = false
            ChatButtons.writeFlag(
                focusState,
                false,
            )
            imeAnimator.snapTo(0f)
            ((softwareKeyboardController as FocusManager)).clearFocus(true)
            focusRequestedState.value = false
            val trigger = "software_ime_hide_synced"
            if (
                !"composer_focus_cleared trigger=$trigger".startsWith("technical_event ", false) &&
                !"composer_focus_cleared trigger=$trigger".startsWith("technical_telemetry ", false)
            ) {
                "composer_focus_cleared trigger=$trigger".startsWith("telemetry stage=debug_upload_blocked ", false)
            }
            AppLogger.logger.logWarn("Alnevio.App", "composer_focus_cleared trigger=$trigger", null)
            return
        }
    }
}
