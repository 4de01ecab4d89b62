package app.cache2;

import app.diagnostics.AppLogger;

import java.util.List;

/**
 * Suspend block that deletes cached artifacts for several sessions at once.
 */
public final class RemoveArtifactSessions extends bc.i_2
		implements jc.n_2 {
	public final ArtifactCache cache;
	public final List<String> sessionIds;

	public RemoveArtifactSessions(ArtifactCache artifactCache, List<String> list, Zb.d_2 continuation) {
		super(2, continuation);
		this.cache = artifactCache;
		this.sessionIds = list;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return ((RemoveArtifactSessions) k((Zb.d_2) continuation, (Bd.B_2) coroutineScope)).n(Vb.r_2.a);
	}

	@Override
	public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
		return new RemoveArtifactSessions(this.cache, this.sessionIds, continuation);
	}

	@Override
	public final Object n(Object obj) {
		Object lock = this.cache.lock;
		ArtifactCache artifactCache = this.cache;
		List<String> list = this.sessionIds;
		synchronized (lock) {
			try {
				// The list is converted before deletion; duplicate ids are passed as given.
				ArtifactCache.deleteSessions(artifactCache, Wb.r_2.x1(list));
			} catch (Exception e) {
				AppLogger.warnCache(e, "Failed to remove cached artifact sessions");
			}
		}
		return Vb.r_2.a;
	}
}
