/*
 * Holds the suspended state of ChatMessageRepository.fetchCached: a cache generation key, a
 * repository, a user id and two saved values.
 */
package app.cytalio;

import app.chat.ChatMessageRepository;
import app.auth3.CacheGenerationKey;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation2 extends ContinuationImpl {
    public final ChatMessageRepository store;
    public Object result;
    public CacheGenerationKey cacheKey;
    public QbotRepository repository;
    public int mask;
    public Object owner;
    public Object extra;
    public String userId;

    public RepositoryContinuation2(ChatMessageRepository store, ContinuationImpl continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit of mask set, fetchCached is called again with null arguments and this
        // continuation so it can resume.
        this.mask |= Integer.MIN_VALUE;
        return this.store.fetchCached(null, null, this);
    }
}
