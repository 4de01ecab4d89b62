package app.cytalio;

import java.util.Set;

import app.feedback.InvalidResponseException;

/**
 * Suspension state for search, keeping store, repository, ids and key.
 */
public final class SearchContinuation extends bc.c_2 {
    public final AccountStore dispatcher;
    public AccountStore store;
    public AccountRepository repository;
    public Object result;
    public int mask;
    public Set ids;
    public String key;

    public SearchContinuation(AccountStore accountStore, bc.c_2 continuation) {
        super(continuation);
        this.dispatcher = accountStore;
    }

    @Override
    public final Object n(Object result) throws InvalidResponseException {
        this.result = result;
        // Resumption flag; search then uses saved state instead of its null arguments.
        this.mask |= Integer.MIN_VALUE;
        return this.dispatcher.search(null, null, this);
    }
}
