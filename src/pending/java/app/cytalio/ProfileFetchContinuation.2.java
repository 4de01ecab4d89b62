package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotProfileResponse;
import profile.AccountCheckStep;

/**
 * Resume point for fetchProfile; the null first argument relies on state held in this frame.
 */
public final class ProfileFetchContinuation extends bc.c_2 {
    public AccountCheckStep pendingFetcher;
    public QbotProfileResponse response;
    public Object value;
    public final AccountCheckStep fetcher;
    public int result;

    public ProfileFetchContinuation(AccountCheckStep step, Zb.d_2 continuation) {
        super(continuation);
        this.fetcher = step;
    }

    @Override
    public final Object n(Object obj) {
        this.value = obj;
        // The sign bit tells fetchProfile this is a resume, not a fresh call.
        this.result |= Integer.MIN_VALUE;
        return this.fetcher.fetchProfile(null, this);
    }
}
