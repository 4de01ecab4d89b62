/*
 * Looks up one artifact in the cache under a lease and opens it, as a Kotlin suspend lambda run
 * under the cache lock. It returns null when the lease is not active or when no entry matches the
 * session and artifact ids. Otherwise it returns what openScopedArtifact yields for the entry with
 * the flag true. Nothing is caught here, so an exception from the lookup or the open reaches the
 * caller.
 */
package app.cache2;

import app.model.ArtifactCacheLease;
import com.alnevio.mobile.data.local.ScopedArtifactEntry;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LookupScopedArtifact extends SuspendLambda
		implements Function2<Object, Object, Object> {
	public final ArtifactCache cache;
	public final ArtifactCacheLease scope;
	public final String sessionId;
	public final String artifactId;

	/**
	 * With a null continuation this instance cannot run by itself; create makes the runnable copy.
	 */
	public LookupScopedArtifact(ArtifactCache artifactCache, ArtifactCacheLease artifactCacheLease, String sessionId, String artifactId) {
		this(artifactCache, artifactCacheLease, sessionId, artifactId, null);
	}

	public LookupScopedArtifact(ArtifactCache artifactCache, ArtifactCacheLease artifactCacheLease, String sessionId, String artifactId, Continuation continuation) {
		super(2, continuation);
		this.cache = artifactCache;
		this.scope = artifactCacheLease;
		this.sessionId = sessionId;
		this.artifactId = artifactId;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return ((LookupScopedArtifact) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new LookupScopedArtifact(this.cache, this.scope, this.sessionId, this.artifactId, continuation);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		Object lock = this.cache.lock;
		ArtifactCache artifactCache = this.cache;
		ArtifactCacheLease artifactCacheLease = this.scope;
		String sessionId = this.sessionId;
		String artifactId = this.artifactId;
		synchronized (lock) {
			// The lease is tested while the lock is held, so no other locked cache operation can
			// run between the test and the open.
			if (artifactCache.isLeaseActive(artifactCacheLease)) {
				ScopedArtifactEntry entry = artifactCache.findScopedEntry(artifactCacheLease, sessionId, artifactId);
				if (entry == null) {
					return null;
				}
				// The lock is still held while the entry is opened.
				return artifactCache.openScopedArtifact(artifactCacheLease, entry, true);
			}
			return null;
		}
	}
}
