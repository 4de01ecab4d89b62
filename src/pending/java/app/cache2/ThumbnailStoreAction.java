package app.cache2;

import app.diagnostics.AppLogger;

/**
 * Stores a thumbnail under the cache lock; a failing store is logged and swallowed, so callers
 * always get a normal completion.
 */
public final class ThumbnailStoreAction extends bc.i_2 implements jc.n_2 {
    public final ArtifactCache cache;
    public final String sessionId;
    public final String contentType;
    public final Long timestamp;
    public final int size;
    public final byte[] data;

    public ThumbnailStoreAction(ArtifactCache cache, String sessionId, String contentType, Long timestamp, int size, byte[] data, Zb.d_2 continuation) {
        super(2, continuation);
        this.cache = cache;
        this.sessionId = sessionId;
        this.contentType = contentType;
        this.timestamp = timestamp;
        this.size = size;
        this.data = data;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ThumbnailStoreAction action = (ThumbnailStoreAction) k((Zb.d_2) obj2, obj);
        action.n(Vb.r_2.a);
        return Vb.r_2.a;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ThumbnailStoreAction(this.cache, this.sessionId, this.contentType, this.timestamp, this.size, this.data, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        synchronized (this.cache.lock) {
            try {
                // Runs inside the lock so a concurrent size scan never counts a half-written file.
                ArtifactCache.storeThumbnail(this.cache, this.sessionId, this.contentType, this.timestamp, this.size, this.data);
            } catch (Exception e) {
                // The session id is passed through zd.j.Z0 before logging; the raw field is never
                // put in the message.
                AppLogger.warnCache(e, "Failed to store cached thumbnail session_id=" + zd.j.Z0(this.sessionId).toString());
            }
        }
        return Vb.r_2.a;
    }
}
