/*
 * Writes one cached thumbnail for a session through ArtifactCache.storeThumbnail as a one-shot
 * suspend action. It holds the cache's lock, so the write does not overlap the size walk or the
 * artifact stores that lock the same object. A failure inside the store is logged as a cache
 * warning and swallowed, and the action still returns Unit.
 */
package app.cache2;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ThumbnailStoreAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArtifactCache cache;
    public final String sessionId;
    public final String contentType;
    public final Long timestamp;
    public final int size;
    /**
     * Held by reference as passed in, and create hands the same array to each new instance.
     */
    public final byte[] data;

    public ThumbnailStoreAction(ArtifactCache cache, String sessionId, String contentType, Long timestamp, int size, byte[] data, Continuation continuation) {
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
        ThumbnailStoreAction action = (ThumbnailStoreAction) create(obj, (Continuation) obj2);
        action.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ThumbnailStoreAction(this.cache, this.sessionId, this.contentType, this.timestamp, this.size, this.data, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        synchronized (this.cache.lock) {
            try {
                // Only exceptions from storeThumbnail are caught; the lock is released on either
                // path when the synchronized block exits.
                this.cache.storeThumbnail(this.sessionId, this.contentType, this.timestamp, this.size, this.data);
            } catch (Exception e) {
                // The session id is trimmed before logging; the raw field is never
                // put in the message.
                AppLogger.INSTANCE.warnCache(e, "Failed to store cached thumbnail session_id=" + kotlin.text.StringsKt.trim((CharSequence) this.sessionId).toString());
            }
        }
        return Unit.INSTANCE;
    }
}
