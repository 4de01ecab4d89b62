/*
 * Keeps the locals of TurnItemStore.readSnapshot, the store and a VmHistoryScope, across a
 * suspension. On resumption it records the incoming value in result, sets the sign bit of label
 * and calls readSnapshot again with this frame.
 */
package app.session2;

import app.model.VmHistoryScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ArtifactUploadContinuation extends ContinuationImpl {
    public TurnItemStore L$0;
    public VmHistoryScope L$1;
    public int label;
    public Object result;
    public final TurnItemStore this$0;

    public ArtifactUploadContinuation(TurnItemStore turnItemStore, Continuation continuation) {
        super(continuation);
        this.this$0 = turnItemStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.readSnapshot(null, null, this);
    }
}
