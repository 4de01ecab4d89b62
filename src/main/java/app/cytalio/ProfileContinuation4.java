/*
 * Continuation object for QbotRepository.applyProfile. On resume it records the result, sets the
 * sign bit of state and calls applyProfile again with a null first argument and itself.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotProfileResponse;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileContinuation4 extends ContinuationImpl {

    /**
     * cachedProfile and response are public fields this class never touches. Note that
     * cachedProfile is typed as the repository.
     */
    public QbotRepository cachedProfile;
    public QbotProfileResponse response;
    public Object result;
    public int state;
    public final QbotRepository owner;

    public ProfileContinuation4(QbotRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.applyProfile(null, this);
    }

}
