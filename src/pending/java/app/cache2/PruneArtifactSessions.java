package app.cache2;

import app.diagnostics.AppLogger;
import com.alnevio.mobile.data.local.ArtifactCacheManifest;
import com.alnevio.mobile.data.local.SessionEntry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Suspend block that keeps only manifest sessions whose ids are in the given set and deletes the
 * rest.
 */
public final class PruneArtifactSessions extends bc.i_2 implements jc.n_2 {
	public final ArtifactCache cache;
	public final Set sessionIds;

	public PruneArtifactSessions(ArtifactCache artifactCache, Set set, Zb.d_2 continuation) {
		super(2, continuation);
		this.cache = artifactCache;
		this.sessionIds = set;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return ((PruneArtifactSessions) k((Zb.d_2) continuation, (Bd.B_2) coroutineScope)).n(Vb.r_2.a);
	}

	@Override
	public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
		return new PruneArtifactSessions(this.cache, this.sessionIds, continuation);
	}

	@Override
	public final Object n(Object obj) {
		Object lock = this.cache.lock;
		ArtifactCache artifactCache = this.cache;
		Set set = this.sessionIds;
		synchronized (lock) {
			try {
				LinkedHashSet<String> keptIds = new LinkedHashSet<>();
				for (String sessionId : (Iterable<String>) set) {
					// Ids are trimmed before matching, while manifest ids are compared as stored.
					keptIds.add(zd.j.Z0(sessionId).toString());
				}
				ArtifactCacheManifest manifest = artifactCache.loadSessionManifest();
				Iterable<SessionEntry> iterable = manifest.sessions;
				// Partitions the manifest in one order, so kept entries keep their manifest order.
				ArrayList kept = new ArrayList();
				for (SessionEntry entry : iterable) {
					if (keptIds.contains(((SessionEntry) entry).sessionId)) {
						kept.add(entry);
					}
				}
				Iterable<SessionEntry> iterable2 = manifest.sessions;
				ArrayList removed = new ArrayList();
				for (SessionEntry entry : iterable2) {
					if (!keptIds.contains(((SessionEntry) entry).sessionId)) {
						removed.add(entry);
					}
				}

				// Directories are deleted before the manifest is saved; a failure part way leaves
				// the old manifest in place.
				for (SessionEntry entry : (ArrayList<SessionEntry>) removed) {
					ArtifactFiles.deleteDirectory(artifactCache.sessionDir(entry.sessionId));
				}
				artifactCache.saveSessionManifest(new ArtifactCacheManifest(kept));
			} catch (Exception e) {
				AppLogger.warnCache(e, "Failed to prune cached artifact sessions");
			}
		}
		return Vb.r_2.a;
	}
}
