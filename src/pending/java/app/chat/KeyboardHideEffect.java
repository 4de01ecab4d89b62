package app.chat;

/**
 * Runs once the composer loses its focus request: it drops focus and hides the keyboard as the
 * policy flags require.
 */
public final class KeyboardHideEffect extends bc.i_2 implements jc.n_2 {

    public final boolean skip;

    public final SessionComposerState sessionState;

    public final boolean inputFocusAllowed;

    public final boolean releaseFocus;

    public final f1.i_2 focusManager;

    public final boolean hideWhenBlocked;

    public final A1.z1_2 keyboardController;

    public final O0.a0_2 focusRequestState;

    public final O0.a0_2 focusedState;

    public final O0.a0_2 keepFocusState;

    public KeyboardHideEffect(boolean skip, SessionComposerState sessionState, boolean inputFocusAllowed, boolean releaseFocus, f1.i_2 focusManager, boolean hideWhenBlocked, A1.z1_2 keyboardController, O0.a0_2 focusRequestState, O0.a0_2 focusedState, O0.a0_2 keepFocusState, Zb.d_2 continuation) {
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
        return ((KeyboardHideEffect) this.k(((Zb.d_2) continuation), ((Bd.B_2) scope))).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object value) {
        return new KeyboardHideEffect(this.skip, this.sessionState, this.inputFocusAllowed, this.releaseFocus, this.focusManager, this.hideWhenBlocked, this.keyboardController, this.focusRequestState, this.focusedState, this.keepFocusState, continuation);
    }

    @Override
    public final Object n(Object result) {
        SessionComposerState sessionState = this.sessionState;
        ComposerFocusPolicy focusPolicy = sessionState.focus;
        V6.g_2.H(result);
        // When skip is set, nothing changes, not even the focus request.
        if(!this.skip) {
            // Clears the pending focus request before any check, so a later request starts fresh.
            ChatButtons.setBooleanState(this.focusRequestState, false);
            // Ime ownership needs both the field to be focused and the policy to own the ime.
            boolean imeOwned = ((Boolean)this.focusedState.getValue()).booleanValue() && ((Boolean)focusPolicy.ownsIme.invoke()).booleanValue();
            if(focusPolicy.isHostActive) {
                TextFieldStateHolder editingState = sessionState.input.editingState;
                if(editingState != null) {
                    editingState.dirty = false;
                }
            }
            // Focus is cleared when input is blocked, or when release is asked for and keep-focus
            // is off.
            if(imeOwned && (!this.inputFocusAllowed || this.releaseFocus && !(((Boolean)this.keepFocusState.getValue()).booleanValue()))) {
                ((f1.k_2)this.focusManager).b(true);
            }
            // Hiding the keyboard needs the policy to still own the ime at this point; a null
            // controller skips only the hide, and the line is still logged.
            if(!this.inputFocusAllowed && this.hideWhenBlocked && ((Boolean)focusPolicy.ownsIme.invoke()).booleanValue()) {
                A1.z1_2 keyboardController = this.keyboardController;
                if(keyboardController != null) {
                    ((A1.P0_2)keyboardController).a();
                }
                // Prefix checks on the message; their results are not used.
                if(!zd.q_2.b0("composer_keyboard_hidden reason=input_focus_blocked", "technical_event ", false)
                        && !zd.q_2.b0("composer_keyboard_hidden reason=input_focus_blocked", "technical_telemetry ", false)) {
                    zd.q_2.b0("composer_keyboard_hidden reason=input_focus_blocked", "telemetry stage=debug_upload_blocked ", false);
                }
                M8.AppLog.taggedLogger.log("Alnevio.App", "composer_keyboard_hidden reason=input_focus_blocked", null);
            }
        }
        return Vb.r_2.a;
    }
}
