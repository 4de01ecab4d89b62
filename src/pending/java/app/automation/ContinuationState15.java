package app.automation;

import Zb.Continuation;
import app.auth3.CacheGenerationKey;
import app.editor.SessionDispatcher;
import bc.ContinuationImpl;

/**
 * Saved state for SessionDispatcher.dispatch, keeping the collector across suspensions.
 */
public final class ContinuationState15 extends ContinuationImpl {
    public int label;
    public CacheGenerationKey generationKey;
    public Object result;
    public SessionDispatcher dispatcherCopy;
    public Ed.k_2 collector;
    public final SessionDispatcher dispatcher;

    public ContinuationState15(SessionDispatcher dispatcher, Continuation completion) {
        super(completion);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks this frame as resuming for dispatch.
        this.label = this.label | Integer.MIN_VALUE;
        return dispatcher.dispatch(null, this);
    }
}
