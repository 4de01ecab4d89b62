/*
 * Continuation frame for ChatMonitor.updateTitle. result receives each resume value, result1 and
 * result2 are not written here, and owner is the fixed receiver of the re-entry call.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationN1 extends ContinuationImpl {
    public int label;
    public Object result;
    public Object result1;
    public Object result2;
    public final ChatMonitor owner;

    public ResumeContinuationN1(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.owner = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateTitle(null, null, this);
    }
}
