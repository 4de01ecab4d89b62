package app.cache2;

import app.diagnostics.AppLogger;

/**
 * Suspend block that deletes cached artifacts for a single session.
 */
public final class RemoveSessionArtifacts extends bc.i_2
		implements jc.n_2 {
	public final ArtifactCache cache;
	public final String sessionId;

	public RemoveSessionArtifacts(ArtifactCache artifactCache, String sessionId, Zb.d_2 continuation) {
		super(2, continuation);
		this.cache = artifactCache;
		this.sessionId = sessionId;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return ((RemoveSessionArtifacts) k((Zb.d_2) continuation, (Bd.B_2) coroutineScope)).n(Vb.r_2.a);
	}

	@Override
	public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
		return new RemoveSessionArtifacts(this.cache, this.sessionId, continuation);
	}

	@Override
	public final Object n(Object obj) {
		Object lock = this.cache.lock;
		ArtifactCache artifactCache = this.cache;
		String sessionId = this.sessionId;
		synchronized (lock) {
			try {
				// Reuses the multi-session delete with a one-element collection.
				ArtifactCache.deleteSessions(artifactCache, la.b_2.L(sessionId));
			} catch (Exception e) {
				AppLogger.warnCache(e, "Failed to remove cached artifacts session_id=" + zd.j.Z0(sessionId).toString());
			}
		}
		return Vb.r_2.a;
	}
}
