/*
 * Suspension frame for QbotProfileRepository.fetchProfile: resuming stores the result, marks label
 * and calls fetchProfile(null, this). input, savedState and profile are plain public slots.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotProfileResponse;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileContinuation2 extends ContinuationImpl {
    public int label;
    public Object rawResult;
    public Object input;
    public Object savedState;
    public QbotProfileResponse profile;
    public final QbotProfileRepository repository;

    public ProfileContinuation2(QbotProfileRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.rawResult = result;
        // Only the sign bit is set, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return repository.fetchProfile(null, this);
    }
}
