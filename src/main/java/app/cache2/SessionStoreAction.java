/*
 * Stores one conversation artifact for a session in the ArtifactCache as a one-shot suspend
 * action. It holds the cache's lock, so the write cannot interleave with ArtifactCacheSizeAction
 * or ThumbnailStoreAction, which lock the same object.
 */
package app.cache2;

import app.model.ConversationArtifactContent;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SessionStoreAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArtifactCache cache;
    public final String sessionId;
    public final ConversationArtifactContent request;
    public final Long timestamp;

    public SessionStoreAction(ArtifactCache cache, String sessionId, ConversationArtifactContent request, Long timestamp, Continuation continuation) {
        super(2, continuation);
        this.cache = cache;
        this.sessionId = sessionId;
        this.request = request;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SessionStoreAction action = (SessionStoreAction) create(obj, (Continuation) obj2);
        // The body's result is discarded and Unit is returned. Unlike ThumbnailStoreAction,
        // nothing here catches exceptions, so a failing storeArtifact propagates to the caller.
        action.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // All four captured fields are copied, so every run stores the same session, content and
        // timestamp.
        return new SessionStoreAction(this.cache, this.sessionId, this.request, this.timestamp, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        synchronized (this.cache.lock) {
            this.cache.storeArtifact(this.sessionId, this.request, this.timestamp);
        }
        return Unit.INSTANCE;
    }
}
