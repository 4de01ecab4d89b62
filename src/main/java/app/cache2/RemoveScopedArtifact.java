/*
 * Removes one artifact entry from the cache under a lease, as a Kotlin suspend lambda run under
 * the cache lock. Nothing changes when the lease is no longer active or when no entry matches the
 * session and artifact ids. The coroutine returns Unit in every case. Nothing is caught here, so a
 * failure in the lookup or the removal reaches the caller.
 */
package app.cache2;

import app.model.ArtifactCacheLease;
import com.alnevio.mobile.data.local.ScopedArtifactEntry;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RemoveScopedArtifact extends SuspendLambda
		implements Function2<Object, Object, Object> {
	public final ArtifactCache cache;
	public final ArtifactCacheLease scope;
	public final String sessionId;
	public final String artifactId;

	/**
	 * With a null continuation this instance cannot run by itself; create makes the runnable copy.
	 */
	public RemoveScopedArtifact(ArtifactCache artifactCache, ArtifactCacheLease artifactCacheLease, String sessionId, String artifactId) {
		this(artifactCache, artifactCacheLease, sessionId, artifactId, null);
	}

	public RemoveScopedArtifact(ArtifactCache artifactCache, ArtifactCacheLease artifactCacheLease, String sessionId, String artifactId, Continuation continuation) {
		super(2, continuation);
		this.cache = artifactCache;
		this.scope = artifactCacheLease;
		this.sessionId = sessionId;
		this.artifactId = artifactId;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return ((RemoveScopedArtifact) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new RemoveScopedArtifact(this.cache, this.scope, this.sessionId, this.artifactId, continuation);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		Object lock = this.cache.lock;
		ArtifactCache artifactCache = this.cache;
		ArtifactCacheLease artifactCacheLease = this.scope;
		String sessionId = this.sessionId;
		String artifactId = this.artifactId;
		synchronized (lock) {
			// The lease is tested while the lock is held, so the removal cannot overlap another
			// locked cache operation.
			if (artifactCache.isLeaseActive(artifactCacheLease)) {
				ScopedArtifactEntry entry = artifactCache.findScopedEntry(artifactCacheLease, sessionId, artifactId);
				// A missing entry is not an error; the call simply does nothing.
				if (entry != null) {
					artifactCache.removeScopedEntry(artifactCacheLease, entry);
				}
			}
		    // Returning from inside synchronized releases the lock.
		    return Unit.INSTANCE;
		}
	}
}
