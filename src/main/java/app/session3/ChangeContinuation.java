/*
 * Frame for HistoryCache.accessBlocked that holds the values it carries across suspensions. The
 * this$0 field is the cache instance the call resumes on.
 */
package app.session3;

import app.account.VmStoredTurnsPage;
import app.model.TurnsQuery;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class ChangeContinuation extends ContinuationImpl {
    public HistoryCache owner;
    public TurnsQuery query;
    public Function0 card;
    public VmStoredTurnsPage userInput;
    public boolean isRemote;
    public boolean force;
    public long details;
    public Object folder;
    public int label;
    public final HistoryCache this$0;

    public ChangeContinuation(HistoryCache repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.folder = $result;
        // Setting the sign bit flags a resume and keeps the resume point in the low bits. The call
        // then re-enters accessBlocked with this frame, after the awaited result has been saved in
        // folder.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.accessBlocked(null, false, false, null, this);
    }
}
