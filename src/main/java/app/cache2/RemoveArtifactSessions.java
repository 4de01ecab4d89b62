/*
 * Deletes the cached artifact data of each session id in a list, as a Kotlin suspend lambda that
 * calls deleteSessions under the cache lock. An Exception from the deletion is logged and not
 * rethrown, and the coroutine returns Unit.
 */
package app.cache2;

import app.diagnostics.AppLogger;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RemoveArtifactSessions extends SuspendLambda
		implements Function2<Object, Object, Object> {
	public final ArtifactCache cache;
	public final List<String> sessionIds;

	public RemoveArtifactSessions(ArtifactCache artifactCache, List<String> list, Continuation continuation) {
		super(2, continuation);
		this.cache = artifactCache;
		this.sessionIds = list;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return ((RemoveArtifactSessions) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new RemoveArtifactSessions(this.cache, this.sessionIds, continuation);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		Object lock = this.cache.lock;
		ArtifactCache artifactCache = this.cache;
		List<String> list = this.sessionIds;
		synchronized (lock) {
			try {
				// toSet drops repeats and keeps the first order, so ["a", "a", "b"] becomes {"a",
				// "b"}. The ids are passed untrimmed.
				artifactCache.deleteSessions(CollectionsKt.toSet(list));
			} catch (Exception e) {
				AppLogger.INSTANCE.warnCache(e, "Failed to remove cached artifact sessions");
			}
		}
		return Unit.INSTANCE;
	}
}
