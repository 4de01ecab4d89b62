package app.chat;

import app.chat.ui.EditorState;
import app.session3.VoiceInputSession;

/**
 * Coroutine body that tears down the voice input session when the composer blocks voice input.
 */
public final class ResetSessionAction extends bc.i_2 implements jc.n_2 {
    public final EditorState settings;
    public final ComposerVoiceInputController callbacks;
    public final VoiceInputSession controller;
    public final O0.a0_2 counter;
    public final O0.a0_2 draftText;
    public final O0.a0_2 errorMessage;

    public ResetSessionAction(EditorState composerSettings, ComposerVoiceInputController callbacks, VoiceInputSession controller, O0.a0_2 voiceSessionResetVersion, O0.a0_2 voiceSessionLeftText, O0.a0_2 voiceSessionErrorMessage, Zb.d_2 completion) {
        super(2, completion);
        this.settings = composerSettings;
        this.callbacks = callbacks;
        this.controller = controller;
        this.counter = voiceSessionResetVersion;
        this.draftText = voiceSessionLeftText;
        this.errorMessage = voiceSessionErrorMessage;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ResetSessionAction task = (ResetSessionAction) k((Zb.d_2) completion, scope);
        Vb.r_2 unit = Vb.r_2.a;
        task.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new ResetSessionAction(this.settings, this.callbacks, this.controller, this.counter, this.draftText, this.errorMessage, completion);
    }

    @Override
    public final Object n(Object result) {
        // Rethrows a failure carried in the resume result before any reset.
        V6.g_2.H(result);
        // Nothing changes while voice input is allowed.
        if (this.settings.voiceInputBlocked) {
            // Bump the reset version and clear the voice session state.
            O0.a0_2 resetVersion = this.counter;
            // The version goes up first, so observers see a new reset before the session is
            // cancelled. For example, 4 becomes 5.
            resetVersion.setValue(Long.valueOf(((Number) resetVersion.getValue()).longValue() + 1));
            this.callbacks.cancel.invoke();
            // Reset follows cancel, so the controller is reset after the callbacks stop the
            // session.
            this.controller.reset(true);
            // Leftover text and error are cleared last, after the session is torn down.
            this.draftText.setValue(null);
            this.errorMessage.setValue(null);
        }
        return Vb.r_2.a;
    }
}
