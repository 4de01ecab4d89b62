/*
 * Resume frame for the static EnvironmentRepository.fetchEnvironments. It keeps an attempt count,
 * a limit, the last page and a cursor while the fetch is suspended, and passes its repository back
 * in as the first argument.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ManagerLoadContinuation extends ContinuationImpl {
    public int attempt;
    public int limit;
    public Object lastPage;
    public Object result;
    public Object cursor;
    public int state;
    public final EnvironmentRepository repository;

    public ManagerLoadContinuation(EnvironmentRepository environmentRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = environmentRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks this entry as a resumption.
        this.state |= Integer.MIN_VALUE;
        return EnvironmentRepository.fetchEnvironments(this.repository, 0, 0, null, this);
    }
}
