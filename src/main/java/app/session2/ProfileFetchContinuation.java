/*
 * Resume frame for EnvironmentRepository.readCachedEnvironments. It keeps the repository and a
 * UserCacheDaoLease while the cache read is suspended, then re-enters readCachedEnvironments with
 * itself.
 */
package app.session2;

import app.cache2.UserCacheDaoLease;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileFetchContinuation extends ContinuationImpl {
    public Object result;
    public EnvironmentRepository repo;
    public UserCacheDaoLease lease;
    public int state;
    public final EnvironmentRepository repository;

    public ProfileFetchContinuation(EnvironmentRepository environmentRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = environmentRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks the entry as a resumption of this frame.
        this.state |= Integer.MIN_VALUE;
        return this.repository.readCachedEnvironments(this);
    }
}
