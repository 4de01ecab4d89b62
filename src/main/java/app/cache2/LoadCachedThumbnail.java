/*
 * Reads the cached thumbnail for a session, artifact and size from the artifact cache, as a Kotlin
 * suspend lambda run under the cache lock. Any Exception from the read is logged with the trimmed
 * session id and turned into a null result. Callers therefore see a missing thumbnail instead of
 * an error. The coroutine's result is the bytes or null.
 */
package app.cache2;

import app.diagnostics.AppLogger;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadCachedThumbnail extends SuspendLambda
		implements Function2<Object, Object, Object> {
	public final ArtifactCache cache;
	public final String sessionId;
	public final String artifactId;
	public final Long sizeKey;
	public final int sizeIndex;

	public LoadCachedThumbnail(ArtifactCache artifactCache, String sessionId, String artifactId, Long sizeKey, int sizeIndex, Continuation continuation) {
		super(2, continuation);
		this.cache = artifactCache;
		this.sessionId = sessionId;
		this.artifactId = artifactId;
		this.sizeKey = sizeKey;
		this.sizeIndex = sizeIndex;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		// Builds a fresh instance bound to the given continuation and runs it straight away; the
		// scope argument is used only for the cast.
		return ((LoadCachedThumbnail) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new LoadCachedThumbnail(this.cache, this.sessionId, this.artifactId, this.sizeKey, this.sizeIndex, continuation);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		byte[] thumbnail;
		Object lock = this.cache.lock;
		ArtifactCache artifactCache = this.cache;
		String sessionId = this.sessionId;
		String artifactId = this.artifactId;
		Long sizeKey = this.sizeKey;
		int sizeIndex = this.sizeIndex;
		// Holding the same lock as the other cache operations here keeps the read from overlapping
		// their changes.
		synchronized (lock) {
			try {
				thumbnail = artifactCache.readThumbnail(sessionId, artifactId, sizeKey, sizeIndex);
			} catch (Exception e) {
				// Only the log text is trimmed: a session id of " s1 " is logged as "s1".
				AppLogger.INSTANCE.warnCache(e, "Failed to load cached thumbnail session_id=" + kotlin.text.StringsKt.trim((CharSequence) sessionId).toString());
				thumbnail = null;
			}
		}
		return thumbnail;
	}
}
