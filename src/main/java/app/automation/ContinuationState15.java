/*
 * Suspended state of SessionDispatcher.dispatch. label marks where to resume, and a cache
 * generation key, a second dispatcher reference and a FlowCollector are kept across suspensions.
 * invokeSuspend saves the result, sets label's sign bit and calls dispatch with null and this, so
 * dispatch knows it is resuming rather than starting fresh.
 */
package app.automation;

import kotlin.coroutines.Continuation;
import app.auth3.CacheGenerationKey;
import app.editor.SessionDispatcher;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class ContinuationState15 extends ContinuationImpl {
    public int label;
    public CacheGenerationKey generationKey;
    public Object result;
    public SessionDispatcher dispatcherCopy;
    public FlowCollector collector;
    public final SessionDispatcher dispatcher;

    public ContinuationState15(SessionDispatcher dispatcher, Continuation completion) {
        super(completion);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return dispatcher.dispatch(null, this);
    }
}
