/*
 * Function0 that clears a loading flag and then starts voice input in one of two ways, chosen by
 * kind. Kind 0 calls the host's optional voice-input callback and returns Unit. Any other kind
 * calls the hold-to-talk callback and returns its Boolean.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ResetAndInvoke implements Function0 {
    public final int kind;
    public final ConversationComposerHostState hostState;
    public final MutableState $loading$delegate;

    public ResetAndInvoke(ConversationComposerHostState hostState, MutableState loadingDelegate, int kind) {
        this.kind = kind;
        this.hostState = hostState;
        this.$loading$delegate = loadingDelegate;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Loading is reset before the callback runs, so it is already false even if the
                // callback throws.
                this.$loading$delegate.setValue(Boolean.FALSE);
                Function0 onStartVoiceInput = this.hostState.getOnStartVoiceInput();
                if (onStartVoiceInput != null) {
                    onStartVoiceInput.invoke();
                }
                return Unit.INSTANCE;
            }
            default: {
                this.$loading$delegate.setValue(Boolean.FALSE);
                Boolean started = (Boolean) this.hostState.getOnStartHoldToTalk().invoke();
                return started;
            }
        }
    }
}
