/*
 * Saved locals for a suspended PagingWindowController.searchWindowAround call, keeping the
 * controller, key, initial message target, job and session snapshot. invokeSuspend records the
 * resume value, flags the state and calls searchWindowAround again with this object.
 */
package app.session3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;

public final class LoadPageContinuation extends ContinuationImpl {

    public Object result;
    public int state;
    public PagingWindowController controller;
    public String key;
    public InitialUserMessageTarget target;
    public Job job;
    public SessionSnapshot snapshot;
    public final PagingWindowController repository;

    public LoadPageContinuation(PagingWindowController repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object input) {
        result = input;
        // the sign bit marks a resumed call
        state |= Integer.MIN_VALUE;
        return repository.searchWindowAround(null, this);
    }
}
