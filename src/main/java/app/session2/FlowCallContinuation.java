/*
 * Resume frame for EnvironmentRepository.fetchConnectedPage. It keeps an int index while the fetch
 * is suspended and re-enters fetchConnectedPage with itself when resumed.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCallContinuation extends ContinuationImpl {
    public int index;
    public Object result;
    public int state;
    public final EnvironmentRepository repository;

    public FlowCallContinuation(EnvironmentRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks the entry as a resumption.
        this.state |= Integer.MIN_VALUE;
        return this.repository.fetchConnectedPage(0, 0, this);
    }
}
