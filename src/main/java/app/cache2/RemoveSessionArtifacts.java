/*
 * Deletes the cached artifact data of one session, as a Kotlin suspend lambda that calls
 * deleteSessions under the cache lock. An Exception from the deletion is logged together with the
 * trimmed session id, and the coroutine returns Unit.
 */
package app.cache2;

import app.diagnostics.AppLogger;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RemoveSessionArtifacts extends SuspendLambda
		implements Function2<Object, Object, Object> {
	public final ArtifactCache cache;
	public final String sessionId;

	public RemoveSessionArtifacts(ArtifactCache artifactCache, String sessionId, Continuation continuation) {
		super(2, continuation);
		this.cache = artifactCache;
		this.sessionId = sessionId;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return ((RemoveSessionArtifacts) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new RemoveSessionArtifacts(this.cache, this.sessionId, continuation);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		Object lock = this.cache.lock;
		ArtifactCache artifactCache = this.cache;
		String sessionId = this.sessionId;
		synchronized (lock) {
			try {
				// The id is wrapped in a one-element set and passed untrimmed; only the log
				// message below trims it.
				artifactCache.deleteSessions(kotlin.collections.SetsKt.setOf(sessionId));
			} catch (Exception e) {
				AppLogger.INSTANCE.warnCache(e, "Failed to remove cached artifacts session_id=" + kotlin.text.StringsKt.trim((CharSequence) sessionId).toString());
			}
		}
		return Unit.INSTANCE;
	}
}
