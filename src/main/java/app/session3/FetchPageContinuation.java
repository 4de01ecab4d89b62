/*
 * Saved locals for a suspended HistoryCache.checkBoundary call: the cache, query, fallback cache,
 * a Deferred gate and the refresh flag survive suspension. invokeSuspend records the resume value,
 * flags the state and calls checkBoundary again.
 */
package app.session3;

import app.model.TurnsQuery;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Deferred;

public final class FetchPageContinuation extends ContinuationImpl {

    public Object result;
    public int state;
    public HistoryCache cache;
    public TurnsQuery query;
    public HistoryCache fallback;
    public Deferred gate;
    public boolean refresh;
    public final HistoryCache repository;

    public FetchPageContinuation(HistoryCache repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public Object invokeSuspend(Object input) {
        result = input;
        // the sign bit marks a resumed call
        state |= Integer.MIN_VALUE;
        // Only this continuation carries the resumed context; the null and false arguments carry
        // none.
        return repository.checkBoundary(null, false, false, false, this);
    }
}
