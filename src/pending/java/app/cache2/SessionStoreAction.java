package app.cache2;

import app.model.ConversationArtifactContent;

/**
 * Runs one artifact store as a two-argument suspend lambda, holding the cache lock so stores never
 * interleave with size scans or other writes on the same cache.
 */
public final class SessionStoreAction extends bc.i_2 implements jc.n_2 {
    public final ArtifactCache cache;
    public final String sessionId;
    public final ConversationArtifactContent request;
    public final Long timestamp;

    public SessionStoreAction(ArtifactCache cache, String sessionId, ConversationArtifactContent request, Long timestamp, Zb.d_2 continuation) {
        super(2, continuation);
        this.cache = cache;
        this.sessionId = sessionId;
        this.request = request;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation, so one instance can be invoked more
        // than once without sharing state.
        SessionStoreAction action = (SessionStoreAction) k((Zb.d_2) obj2, obj);
        action.n(Vb.r_2.a);
        return Vb.r_2.a;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new SessionStoreAction(this.cache, this.sessionId, this.request, this.timestamp, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // The static store call does no locking itself here; this lock is what serialises it.
        synchronized (this.cache.lock) {
            ArtifactCache.storeArtifact(this.cache, this.sessionId, this.request, this.timestamp);
        }
        return Vb.r_2.a;
    }
}
