/*
 * Handles a tap on the composer's permission-mode control. The tap acts only when the composer is
 * not dismissed or loading, input is focused, a permission request exists, focus was requested, a
 * non-blank permission mode is set, it is not blocked, and blockedCheck returns true. It then
 * calls the session's permission-mode click listener. If that returns non-null, it copies the
 * earlier focus flag into focusedSetter, clears flagState, ends the keyboard session and logs a
 * warning recording the earlier focus.
 */
package app.chat;

import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import app.diagnostics.AppLogger;
import app.voice.text.ToStringHelper;

public final class PermissionPickerAction implements ActionCallback {
    public final boolean isDismissed;
    public final boolean isLoading;
    public final boolean hasInputFocus;
    public final boolean hasPermissionRequest;
    public final boolean isFocusRequested;
    public final SessionComposerState pickerState;
    public final boolean isBlocked;
    /**
     * Evaluated last in the guard, after every other check has passed, so it is not called in
     * dismissed, loading or blocked states. It must return a non-null Boolean.
     */
    public final ActionCallback blockedCheck;
    public final SessionComposerActions session;
    public final MutableState focusedState;
    public final MutableState focusedSetter;
    public final MutableState flagState;
    /**
     * scope and layout are used only as arguments to finishKeyboardSession.
     */
    public final FocusManager scope;
    public final SoftwareKeyboardController layout;

    public PermissionPickerAction(
            boolean isDismissed,
            boolean isLoading,
            boolean hasInputFocus,
            boolean hasPermissionRequest,
            boolean isFocusRequested,
            SessionComposerState pickerState,
            boolean isBlocked,
            ActionCallback blockedCheck,
            SessionComposerActions session,
            MutableState focusedState,
            MutableState focusedSetter,
            MutableState flagState,
            FocusManager scope,
            SoftwareKeyboardController layout
    ) {
        this.isDismissed = isDismissed;
        this.isLoading = isLoading;
        this.hasInputFocus = hasInputFocus;
        this.hasPermissionRequest = hasPermissionRequest;
        this.isFocusRequested = isFocusRequested;
        this.pickerState = pickerState;
        this.isBlocked = isBlocked;
        this.blockedCheck = blockedCheck;
        this.session = session;
        this.focusedState = focusedState;
        this.focusedSetter = focusedSetter;
        this.flagState = flagState;
        this.scope = scope;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        if (!this.isDismissed && !this.isLoading && this.hasInputFocus && this.hasPermissionRequest) {
            SessionComposerState pickerState = this.pickerState;
            // May be null. A null or blank mode ends the tap here with no state change.
            java.lang.String description = pickerState.getOptions().getPermissionMode();
            if (this.isFocusRequested && description != null && !StringsKt.isBlank(description) && !this.isBlocked && (Boolean) this.blockedCheck.invoke()) {
                // Read before the listener runs, so the value restored and logged is the focus
                // state from before that call.
                Boolean previousFlag = (Boolean) this.focusedState.getValue();
                boolean previousFocused = previousFlag;
                // The listener is invoked inside the check below. A null return, like a null
                // listener, skips the state writes and the log.
                Function0 listener = this.session.getOnPermissionModeClick();

                // A null listener leaves all state untouched and logs
                // nothing.
                if (listener != null && listener.invoke() != null) {
                    this.focusedSetter.setValue(previousFlag);
                    // flagState is set false before finishKeyboardSession, which receives that
                    // same state.
                    this.flagState.setValue(Boolean.FALSE);
                    ChatButtons.finishKeyboardSession(pickerState, this.scope, this.layout, this.flagState);
                    java.lang.String summary = ToStringHelper.finish(
                            new StringBuilder("composer_permission_picker_requested previousInputFocused="),
                            previousFocused,
                            "message"
                    );
                    if (!StringsKt.startsWith(summary, "technical_event ", false) && !StringsKt.startsWith(summary, "technical_telemetry ", false)) {
                        StringsKt.startsWith(summary, "telemetry stage=debug_upload_blocked ", false);
                    }
                    // The summary goes to the app logger at warning level under a fixed tag.
                    AppLogger.INSTANCE.getLogger().logWarn("Alnevio.App", summary, null);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
