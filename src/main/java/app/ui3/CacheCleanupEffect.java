/*
 * Runs a one-shot coroutine body that calls releaseAttachments on the held ShareAttachments and
 * finishes with Unit. invoke first builds a fresh instance through create, bound to the given
 * continuation, then runs invokeSuspend on it, so each launch works on its own copy while sharing
 * the same cleaner.
 */
package app.ui3;

import app.chat.ShareAttachments;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CacheCleanupEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ShareAttachments cleaner;

    public CacheCleanupEffect(ShareAttachments shareAttachments, Continuation continuation) {
        super(2, continuation);
        this.cleaner = shareAttachments;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((CacheCleanupEffect) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CacheCleanupEffect(this.cleaner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value is a failure result, so the cleanup call is skipped after
        // an upstream error.
        ResultKt.throwOnFailure(obj);
        this.cleaner.releaseAttachments();
        return Unit.INSTANCE;
    }
}
