package app.session2;

import app.cache2.UserCacheDaoLease;

/**
 * Frame for readCachedEnvironments; the lease must stay held while suspended.
 */
public final class ProfileFetchContinuation extends bc.c_2 {
    public Object result;
    public EnvironmentRepository repo;
    public UserCacheDaoLease lease;
    public int state;
    public final EnvironmentRepository repository;

    public ProfileFetchContinuation(EnvironmentRepository environmentRepository, bc.c_2 continuation) {
        super(continuation);
        this.repository = environmentRepository;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit marks resumption so readCachedEnvironments reuses the saved lease instead of
        // taking a new one.
        this.state |= Integer.MIN_VALUE;
        return this.repository.readCachedEnvironments(this);
    }
}
