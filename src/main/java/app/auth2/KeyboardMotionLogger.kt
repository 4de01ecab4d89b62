/*
 * Writes one diagnostic log line describing the keyboard state and the scroll planned for the
 * overseas login screen, reading current values from the passed state holders.
 */
package app.auth2

import androidx.compose.runtime.FloatState
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger

internal fun logKeyboardMotion(
    keyboardVisible: Boolean,
    imeHeightPx: Int,
    layout: OverseasKeyboardMotionPlan,
    imeBottomPx: Int,
    imeTargetBottomPx: Int,
    imeClosing: Boolean,
    focusedState: MutableState<Boolean>,
    rootHeight: IntState,
    continueBottom: FloatState,
) {
    val scrollPx = layout.scrollPx
    // Nothing is logged when the keyboard is hidden, the IME height is zero and no scroll is
    // planned, so idle frames produce no output.
    if (!keyboardVisible && imeHeightPx == 0 && scrollPx == 0) return
    // Translation is always written as 0 and motion mode as scroll, whatever the inputs.
    AppLogger.info(
        "Acme.Auth",
        "Overseas Login keyboard_motion source=global_login focused=" +
            focusedState.value +
            " keyboard_active=" +
            keyboardVisible +
            " ime_bottom_px=" +
            imeBottomPx +
            " ime_target_bottom_px=" +
            imeTargetBottomPx +
            " ime_closing=" +
            imeClosing +
            " target_ime_height_px=" +
            imeHeightPx +
            " target_translation_px=0" +
            " target_scroll_px=" +
            scrollPx +
            " root_height_px=" +
            rootHeight.value +
            " continue_bottom_content_px=" +
            continueBottom.value +
            " motion_mode=scroll" +
            " footer_anchor=window",
        null,
    )
}
