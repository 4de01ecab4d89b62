/*
 * Suspension frame for QbotProfileRepository.refreshProfile. Between suspensions it holds the
 * repository, bot id, cache key, user id and a QbotProfileResponse. On resume it stores the
 * result, sets the sign bit of stateFlags and re-enters refreshProfile with a null argument and
 * itself.
 */
package app.cytalio;

import app.auth3.CacheGenerationKey;
import kotlin.coroutines.Continuation;
import com.alnevio.mobile.features.qbot.QbotProfileResponse;

public final class ProfileContinuation3 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public QbotProfileRepository repository;
    public String botId;
    public CacheGenerationKey key;
    public String userId;
    public QbotProfileResponse profile;
    public Object result;
    public int stateFlags;
    public final QbotProfileRepository owner;

    public ProfileContinuation3(QbotProfileRepository qbotProfileRepository, Continuation continuation) {
        super(continuation);
        this.owner = qbotProfileRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.refreshProfile(null, this);
    }
}
