/*
 * Frame for AsrVoiceSession.shouldFlush, with an AsrVoiceSession slot beside the receiver.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshSessionContinuation extends ContinuationImpl {
    public AsrVoiceSession L$0;

    public Object result;

    public int label;

    public final AsrVoiceSession this$0;

    public RefreshSessionContinuation(AsrVoiceSession asrVoiceSession$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = asrVoiceSession$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // shouldFlush takes only the continuation, so resuming hands this frame back to the same
        // voice session.
        return this.this$0.shouldFlush(this);
    }
}
