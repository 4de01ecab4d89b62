/*
 * Keeps the AsrVoiceSession across a suspension of completeVoiceInput. On resumption the result is
 * recorded, label gets its sign bit, and completeVoiceInput is called again with this frame as its
 * only argument.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PackagingContinuation extends ContinuationImpl {
    public AsrVoiceSession L$0;
    public int label;
    public Object result;
    public final AsrVoiceSession this$0;

    public PackagingContinuation(AsrVoiceSession asrVoiceSession, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = asrVoiceSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.completeVoiceInput(this);
    }
}
