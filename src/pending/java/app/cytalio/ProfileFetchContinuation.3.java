/*
 * Keeps fetchProfile's suspended state. On resume it stores the result, sets label's sign bit and
 * calls fetchProfile again with this frame as its only argument.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.alnevio.mobile.features.qbot.QbotProfileResponse;

public final class ProfileFetchContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public QbotSettingsRepository owner;
    public QbotProfileResponse profile;

    public final QbotSettingsRepository repository;

    public ProfileFetchContinuation(final QbotSettingsRepository repository, final ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is the Kotlin coroutine marker for a resumed frame, and the lower bits stay
        // as they were.
        label |= Integer.MIN_VALUE;
        return repository.fetchProfile(this);
    }
}
