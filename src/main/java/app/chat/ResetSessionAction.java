/*
 * Coroutine body that resets the voice input session and its UI state when the composer's editor
 * state has voice input blocked. When voice input is not blocked, it does nothing.
 */
package app.chat;

import app.chat.ui.EditorState;
import app.session3.VoiceInputSession;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;

public final class ResetSessionAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorState settings;
    public final ComposerVoiceInputController callbacks;
    public final VoiceInputSession controller;
    public final MutableState counter;
    public final MutableState draftText;
    public final MutableState errorMessage;

    /**
     * The three MutableState parameters are stored as counter, draftText and errorMessage,
     * matching reset version, left text and error message in that order.
     */
    public ResetSessionAction(EditorState composerSettings, ComposerVoiceInputController callbacks, VoiceInputSession controller, MutableState voiceSessionResetVersion, MutableState voiceSessionLeftText, MutableState voiceSessionErrorMessage, Continuation completion) {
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
        ResetSessionAction task = (ResetSessionAction) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ResetSessionAction(this.settings, this.callbacks, this.controller, this.counter, this.draftText, this.errorMessage, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // voiceInputBlocked is read when the body runs, not when the action is created.
        if (this.settings.voiceInputBlocked) {
            // Bump the reset version and clear the voice session state.
            MutableState resetVersion = this.counter;
            // counter must hold a Number. It is read as a long and written back as a Long one
            // higher, so 4 becomes 5, and Long.MAX_VALUE wraps to Long.MIN_VALUE.
            resetVersion.setValue(Long.valueOf(((Number) resetVersion.getValue()).longValue() + 1));
            // The steps run in order: version bump, cancel callback, controller reset with true,
            // then both states set to null. An exception in one step stops the rest.
            this.callbacks.getCancel().invoke();
            this.controller.reset(true);
            this.draftText.setValue(null);
            this.errorMessage.setValue(null);
        }
        return Unit.INSTANCE;
    }
}
