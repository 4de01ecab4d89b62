/*
 * Coroutine body that fetches one profile from the repository's profile store. The lookup key is
 * the user id from the cache generation key plus the bot and account ids. invoke copies the
 * captured values into a fresh instance through create, runs it once with Unit and returns the
 * lookup result as is.
 */
package app.cytalio;

import app.auth3.CacheGenerationKey;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class FetchSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final QbotProfileRepository repository;
    public final CacheGenerationKey key;
    public final String botId;
    public final String accountId;

    public FetchSuspend(QbotProfileRepository qbotProfileRepository, CacheGenerationKey cacheGenerationKey, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.repository = qbotProfileRepository;
        this.key = cacheGenerationKey;
        this.botId = str;
        this.accountId = str2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((FetchSuspend) create(coroutineScope, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchSuspend(this.repository, this.key, this.botId, this.accountId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The user id is read from key when the coroutine runs, not at construction, so it
        // reflects the key's state at that moment.
        return this.repository.getProfiles().getProfile(this.key.getUserId(), this.botId, this.accountId);
    }
}
