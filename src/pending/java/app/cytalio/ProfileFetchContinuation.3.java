package app.cytalio;

import app.coroutines.ContinuationFrame;
import com.alnevio.mobile.features.qbot.QbotProfileResponse;

/**
 * Suspension frame for QbotSettingsRepository.fetchProfile, keeping the repository and profile
 * across suspension.
 */
public final class ProfileFetchContinuation extends ContinuationFrame {

    public Object result;
    public int label;
    public QbotSettingsRepository owner;
    public QbotProfileResponse profile;

    public final QbotSettingsRepository repository;

    public ProfileFetchContinuation(final QbotSettingsRepository repository, final ContinuationFrame continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells fetchProfile that this frame is being resumed rather than called
        // fresh.
        label |= Integer.MIN_VALUE;
        return repository.fetchProfile(this);
    }
}
