/*
 * Resumes ChatMonitor.getAvatar after a suspension, keeping only the delivered result and the
 * label state.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HistoryLoadContinuation extends ContinuationImpl {

    public java.lang.Object result;
    public int label;
    public final ChatMonitor owner;

    public HistoryLoadContinuation(ChatMonitor owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // This object goes second here, after 0 and before two nulls.
        return owner.getAvatar(0, this, null, null);
    }
}
