/*
 * Detects the model picker closing by comparing the stored open flag with the current one. When it
 * closes, this may hand focus back to the composer.
 */
package app.chat

import app.diagnostics.AppLogger

internal suspend fun ModelPickerCloseEffect(
    pickerOpen: Boolean,
    busy: Boolean,
    composerState: VoiceInputState,
    shouldRestoreFocus: Boolean,
    pickerOpenState: androidx.compose.runtime.MutableState<Boolean>,
    restoreFocusState: androidx.compose.runtime.MutableState<Boolean?>,
    scope: androidx.compose.ui.platform.SoftwareKeyboardController?,
    focusRequester: androidx.compose.runtime.MutableState<Boolean>,
    lastFocusTarget: androidx.compose.runtime.MutableState<androidx.compose.ui.text.input.TextFieldValue>,
    listState: androidx.compose.runtime.MutableState<String?>,
    telemetry: androidx.compose.ui.focus.FocusRequester,
) {
    val wasOpen = pickerOpenState.value
    // Only an open-to-closed change counts as a close. A call made while the picker is already
    // closed does nothing.
    val closed = wasOpen && !pickerOpen
    // Read before the reset below, so the close uses the request recorded while the picker was
    // open. A null value counts as false.
    val restorePreviousFocus = restoreFocusState.value == true
    // Stored on every call so the next call compares against this value.
    pickerOpenState.value = pickerOpen
    if (closed) {
        restoreFocusState.value = null
        AppLogger.debug("Acme.App", "composer_model_picker_closed restorePreviousFocus=$restorePreviousFocus")
    }
    // Focus returns only when nothing is busy, voice input is idle, the caller allows it and a
    // restore was requested.
    if (closed && !busy && restorePreviousFocus && composerState == VoiceInputState.Idle && shouldRestoreFocus) {
        ChatButtons.awaitFocusAndLog(
            keyboardController = scope,
            editorVisible = focusRequester,
            editorValue = lastFocusTarget,
            layoutText = listState,
            focusRequest = telemetry,
            trigger = "model_picker_close",
            false,
        )
    }
}
