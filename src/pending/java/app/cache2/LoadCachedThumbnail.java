package app.cache2;

import app.diagnostics.AppLogger;

/**
 * Suspend block that reads a cached thumbnail, turning any read failure into a null result.
 */
public final class LoadCachedThumbnail extends bc.i_2
		implements jc.n_2 {
	public final ArtifactCache cache;
	public final String sessionId;
	public final String artifactId;
	public final Long sizeKey;
	public final int sizeIndex;

	public LoadCachedThumbnail(ArtifactCache artifactCache, String sessionId, String artifactId, Long sizeKey, int sizeIndex, Zb.d_2 continuation) {
		super(2, continuation);
		this.cache = artifactCache;
		this.sessionId = sessionId;
		this.artifactId = artifactId;
		this.sizeKey = sizeKey;
		this.sizeIndex = sizeIndex;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return ((LoadCachedThumbnail) k((Zb.d_2) continuation, (Bd.B_2) coroutineScope)).n(Vb.r_2.a);
	}

	@Override
	public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
		return new LoadCachedThumbnail(this.cache, this.sessionId, this.artifactId, this.sizeKey, this.sizeIndex, continuation);
	}

	@Override
	public final Object n(Object obj) {
		byte[] thumbnail;
		Object lock = this.cache.lock;
		ArtifactCache artifactCache = this.cache;
		String sessionId = this.sessionId;
		String artifactId = this.artifactId;
		Long sizeKey = this.sizeKey;
		int sizeIndex = this.sizeIndex;
		// Reading under the cache lock keeps it from overlapping writes and deletions done by the
		// other blocks.
		synchronized (lock) {
			try {
				thumbnail = ArtifactCache.readThumbnail(artifactCache, sessionId, artifactId, sizeKey, sizeIndex);
			} catch (Exception e) {
				// The session id is trimmed before logging; the exception is logged and not
				// rethrown.
				AppLogger.warnCache(e, "Failed to load cached thumbnail session_id=" + zd.j.Z0(sessionId).toString());
				thumbnail = null;
			}
		}
		// Null means either no thumbnail or a failed read; callers cannot tell the two apart.
		return thumbnail;
	}
}
