/*
 * Keeps a repository, a string, an Integer, a SortOrder and an int across a suspension of
 * DemoSessionRepository.fetchWithRetry, then re-enters it with itself.
 */
package app.session2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.SortOrder;

public final class SessionStartContinuation extends ContinuationImpl {

    public DemoSessionRepository L$0;
    public String L$1;
    public Integer L$2;
    public SortOrder L$3;
    /**
     * An int kept as a primitive beside the object fields.
     */
    public int I$0;
    public java.lang.Object result;
    public int label;
    public final DemoSessionRepository owner;

    public SessionStartContinuation(DemoSessionRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The 0 argument is not the saved int, which stays in I$0.
        return owner.fetchWithRetry(null, null, 0, null, this);
    }
}
