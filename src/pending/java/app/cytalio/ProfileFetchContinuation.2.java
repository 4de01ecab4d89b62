/*
 * Resumption frame for AccountCheckStep.fetchProfile. On resume it saves the value, sets the top
 * bit of result, and calls fetchProfile again with null and itself as the continuation.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotProfileResponse;
import profile.AccountCheckStep;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileFetchContinuation extends ContinuationImpl {
    /**
     * pendingFetcher and response are not written anywhere in this class.
     */
    public AccountCheckStep pendingFetcher;
    public QbotProfileResponse response;
    public Object value;
    public final AccountCheckStep fetcher;
    public int result;

    public ProfileFetchContinuation(AccountCheckStep step, Continuation continuation) {
        super(continuation);
        this.fetcher = step;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.result |= Integer.MIN_VALUE;
        return this.fetcher.fetchProfile(null, this);
    }
}
