/*
 * Coroutine body that sets or clears the pinned key of a DetailCache while holding the cache's
 * lock. With keepOpen true, the captured SessionMarker becomes the pinned key; otherwise the pin
 * is set to null.
 */
package app.ui3;

import app.chat.DetailCache;
import app.chat.SessionMarker;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SessionSyncCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DetailCache detailCache;
    public final SessionMarker marker;
    public final boolean keepOpen;

    public SessionSyncCoroutine2(DetailCache detailCache, SessionMarker sessionMarker, boolean keepOpen, Continuation continuation) {
        super(2, continuation);
        this.detailCache = detailCache;
        this.marker = sessionMarker;
        this.keepOpen = keepOpen;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((SessionSyncCoroutine2) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SessionSyncCoroutine2(this.detailCache, this.marker, this.keepOpen, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Example: keepOpen false stores null even when a marker was captured, which unpins
        // whatever key was pinned before.
        SessionMarker pinnedKey = this.keepOpen ? this.marker : null;
        DetailCache cache = this.detailCache;
        synchronized (cache.lock) {
            cache.pinnedKey = pinnedKey;
            if (pinnedKey != null) {
                // The entry lookup runs only when a key is pinned, inside the same lock and right
                // after the pin is written.
                cache.entries.get(pinnedKey);
            }
        }
        return Unit.INSTANCE;
    }
}
