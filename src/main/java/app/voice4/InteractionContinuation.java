/*
 * Saved frame for the artifact view loader on VoiceHistoryScreens.INSTANCE, keeping the AccountApi
 * across a suspension.
 */
package app.voice4;

import app.account.AccountApi;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InteractionContinuation extends ContinuationImpl {
    public AccountApi account;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so the loader continues from the state in label rather than
        // starting over.
        this.label |= Integer.MIN_VALUE;
        return VoiceHistoryScreens.INSTANCE.loadArtifactView$alnevio_mobile(null, null, null, null, false, this);
    }

    public InteractionContinuation(Continuation continuation) {
        super(continuation);
    }
}
