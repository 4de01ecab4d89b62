package app.cache2;

import app.model.ArtifactCacheLease;
import com.alnevio.mobile.data.local.ScopedArtifactEntry;

/**
 * Suspend block that looks up a scoped artifact under the cache lock and opens it.
 */
public final class LookupScopedArtifact extends bc.i_2
		implements jc.n_2 {
	public final ArtifactCache cache;
	public final ArtifactCacheLease scope;
	public final String sessionId;
	public final String artifactId;

	public LookupScopedArtifact(ArtifactCache artifactCache, ArtifactCacheLease artifactCacheLease, String sessionId, String artifactId, Zb.d_2 continuation) {
		super(2, continuation);
		this.cache = artifactCache;
		this.scope = artifactCacheLease;
		this.sessionId = sessionId;
		this.artifactId = artifactId;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return ((LookupScopedArtifact) k((Zb.d_2) continuation, (Bd.B_2) coroutineScope)).n(Vb.r_2.a);
	}

	@Override
	public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
		return new LookupScopedArtifact(this.cache, this.scope, this.sessionId, this.artifactId, continuation);
	}

	@Override
	public final Object n(Object obj) {
		Object lock = this.cache.lock;
		ArtifactCache artifactCache = this.cache;
		ArtifactCacheLease artifactCacheLease = this.scope;
		String sessionId = this.sessionId;
		String artifactId = this.artifactId;
		synchronized (lock) {
			// An inactive lease yields null instead of an error, the same result as a missing
			// entry.
			if (artifactCache.isLeaseActive(artifactCacheLease)) {
				ScopedArtifactEntry entry = ArtifactCache.findScopedEntry$default(artifactCache, artifactCacheLease, sessionId, artifactId);
				if (entry == null) {
					return null;
				}
				// Opening happens inside the lock so the entry cannot be removed between lookup
				// and open.
				return ArtifactCache.openScopedArtifact$default(artifactCache, artifactCacheLease, entry, true);
			}
			return null;
		}
	}
}
