/*
 * Resumption frame for a suspended DraftStore.deleteAccount call. It keeps a mutex, a name and
 * another saved object across the suspension, and it re-enters deleteAccount when resumed.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ResumeChainContinuation extends ContinuationImpl {
    public Object closed;
    public String fromName;
    public int flags;
    public Mutex mutex;
    public final DraftStore this$0;
    public Object write;

    public ResumeChainContinuation(DraftStore draftStore, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = draftStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.write = obj;
        // The sign bit of flags tells the callee this is a resumption. The argument is null, so
        // the data for the resumed call must already be in this frame.
        this.flags |= Integer.MIN_VALUE;
        return this.this$0.deleteAccount(null, this);
    }
}
