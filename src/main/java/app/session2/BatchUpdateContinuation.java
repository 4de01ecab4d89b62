/*
 * Keeps ChatMonitor.syncMessages resumable across a suspension by holding three objects, an
 * Integer and a List, then re-enters syncMessages with itself.
 */
package app.session2;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BatchUpdateContinuation extends ContinuationImpl {

    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Integer L$3;
    public List L$4;
    public java.lang.Object result;
    public int label;
    public final ChatMonitor owner;

    public BatchUpdateContinuation(ChatMonitor owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The five leading arguments are null, and the saved fields reach the call through this
        // continuation.
        return owner.syncMessages(null, null, null, null, null, this);
    }
}
