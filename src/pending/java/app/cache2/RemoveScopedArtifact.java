package app.cache2;

import app.model.ArtifactCacheLease;
import com.alnevio.mobile.data.local.ScopedArtifactEntry;

/**
 * Suspend block that removes one scoped artifact entry under the cache lock.
 */
public final class RemoveScopedArtifact extends bc.i_2
		implements jc.n_2 {
	public final ArtifactCache cache;
	public final ArtifactCacheLease scope;
	public final String sessionId;
	public final String artifactId;

	public RemoveScopedArtifact(ArtifactCache artifactCache, ArtifactCacheLease artifactCacheLease, String sessionId, String artifactId, Zb.d_2 continuation) {
		super(2, continuation);
		this.cache = artifactCache;
		this.scope = artifactCacheLease;
		this.sessionId = sessionId;
		this.artifactId = artifactId;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return ((RemoveScopedArtifact) k((Zb.d_2) continuation, (Bd.B_2) coroutineScope)).n(Vb.r_2.a);
	}

	@Override
	public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
		return new RemoveScopedArtifact(this.cache, this.scope, this.sessionId, this.artifactId, continuation);
	}

	@Override
	public final Object n(Object obj) {
		Object lock = this.cache.lock;
		ArtifactCache artifactCache = this.cache;
		ArtifactCacheLease artifactCacheLease = this.scope;
		String sessionId = this.sessionId;
		String artifactId = this.artifactId;
		synchronized (lock) {
			// With an inactive lease nothing is removed and no error is raised.
			if (artifactCache.isLeaseActive(artifactCacheLease)) {
				ScopedArtifactEntry entry = ArtifactCache.findScopedEntry$default(artifactCache, artifactCacheLease, sessionId, artifactId);
				// A missing entry is a no-op, so repeating the removal is harmless.
				if (entry != null) {
					artifactCache.removeScopedEntry(artifactCacheLease, entry);
				}
			}
		    return Vb.r_2.a;
		}
	}
}
