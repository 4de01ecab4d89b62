/*
 * Coroutine effect that, unless told to skip, resets a focus-request flag, clears the host's
 * editing dirty mark, drops focus and may hide the software keyboard for a composer session. It
 * reads the session's focus policy once, then decides from the captured booleans and three
 * snapshot states. Focus is cleared only when the focused state is true and the policy reports
 * owning the input method. create copies all captured values into a new instance, and invoke runs
 * it immediately.
 */
package app.chat;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

public final class KeyboardHideEffect extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * When true, invokeSuspend does nothing but return Unit.
     */
    public final boolean skip;

    public final SessionComposerState sessionState;

    /**
     * False means input focus is blocked: focus is then cleared whenever the input method is
     * owned, and the keyboard may be hidden.
     */
    public final boolean inputFocusAllowed;

    /**
     * When input is allowed, focus is released only if this is true and keepFocusState holds
     * false.
     */
    public final boolean releaseFocus;

    public final FocusManager focusManager;

    /**
     * Only consulted when input focus is blocked.
     */
    public final boolean hideWhenBlocked;

    /**
     * May be null, in which case only the log line is written.
     */
    public final SoftwareKeyboardController keyboardController;

    public final MutableState focusRequestState;

    public final MutableState focusedState;

    public final MutableState keepFocusState;

    public KeyboardHideEffect(boolean skip, SessionComposerState sessionState, boolean inputFocusAllowed, boolean releaseFocus, FocusManager focusManager, boolean hideWhenBlocked, SoftwareKeyboardController keyboardController, MutableState focusRequestState, MutableState focusedState, MutableState keepFocusState, Continuation continuation) {
        super(2, continuation);
        this.skip = skip;
        this.sessionState = sessionState;
        this.inputFocusAllowed = inputFocusAllowed;
        this.releaseFocus = releaseFocus;
        this.focusManager = focusManager;
        this.hideWhenBlocked = hideWhenBlocked;
        this.keyboardController = keyboardController;
        this.focusRequestState = focusRequestState;
        this.focusedState = focusedState;
        this.keepFocusState = keepFocusState;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((KeyboardHideEffect) this.create(((CoroutineScope) scope), ((Continuation) continuation))).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new KeyboardHideEffect(this.skip, this.sessionState, this.inputFocusAllowed, this.releaseFocus, this.focusManager, this.hideWhenBlocked, this.keyboardController, this.focusRequestState, this.focusedState, this.keepFocusState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SessionComposerState sessionState = this.sessionState;
        ComposerFocusPolicy focusPolicy = sessionState.getFocus();
        ResultKt.throwOnFailure(result);
        if(!this.skip) {
            // Every run that is not skipped clears the focus request first.
            ChatButtons.INSTANCE.writeFlag(this.focusRequestState, false);
            // Both must hold: focusedState true and ownsIme returning true give true, and either
            // one false gives false.
            boolean imeOwned = ((Boolean)this.focusedState.getValue()).booleanValue() && ((Boolean)focusPolicy.getOwnsIme().invoke()).booleanValue();
            // Only an active host has its editing state's dirty flag reset, and a null editing
            // state is passed over.
            if(focusPolicy.isHostActive()) {
                TextFieldStateHolder editingState = sessionState.getInput().getEditingState();
                if(editingState != null) {
                    editingState.setDirty(false);
                }
            }
            // Worked cases: owned and input blocked clears focus; owned, input allowed,
            // releaseFocus true and keepFocus false clears it; with keepFocus true focus is kept.
            // clearFocus(true) forces the clear.
            if(imeOwned && (!this.inputFocusAllowed || this.releaseFocus && !(((Boolean)this.keepFocusState.getValue()).booleanValue()))) {
                (((FocusManager)this.focusManager)).clearFocus(true);
            }
            // ownsIme is asked again here, apart from focusedState, so the keyboard can be hidden
            // even when the field is not focused.
            if(!this.inputFocusAllowed && this.hideWhenBlocked && ((Boolean)focusPolicy.getOwnsIme().invoke()).booleanValue()) {
                SoftwareKeyboardController keyboardController = this.keyboardController;
                if(keyboardController != null) {
                    (((SoftwareKeyboardController)keyboardController)).hide();
                }
                // Prefix checks on the message; their results are not used.
                if(!StringsKt.startsWith("composer_keyboard_hidden reason=input_focus_blocked", "technical_event ", false)
                        && !StringsKt.startsWith("composer_keyboard_hidden reason=input_focus_blocked", "technical_telemetry ", false)) {
                    StringsKt.startsWith("composer_keyboard_hidden reason=input_focus_blocked", "telemetry stage=debug_upload_blocked ", false);
                }
                // Logged whether or not a keyboard controller was present.
                AppLogger.INSTANCE.logApp("composer_keyboard_hidden reason=input_focus_blocked");
            }
        }
        return Unit.INSTANCE;
    }
}
