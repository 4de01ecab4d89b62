/*
 * Resume frame for UsageQuotaFetcher.fetchQuotaStatus. It keeps the last fetcher while the quota
 * call is suspended and re-enters fetchQuotaStatus with itself.
 */
package app.session2;

import java.io.IOException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReaderContinuation extends ContinuationImpl {
    public Object result;
    public UsageQuotaFetcher lastFetcher;
    public int state;
    public final UsageQuotaFetcher fetcher;

    public ReaderContinuation(UsageQuotaFetcher usageQuotaFetcher, ContinuationImpl continuation) {
        super(continuation);
        this.fetcher = usageQuotaFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks the call as a resumption.
        this.state |= Integer.MIN_VALUE;
        return this.fetcher.fetchQuotaStatus(this);
    }
}
