/*
 * Keeps only the artifact cache sessions whose ids are in the given set and removes all the
 * others, as a Kotlin suspend lambda run under the cache lock. The ids are trimmed and the session
 * manifest is split into kept and removed entries. Each removed session's directory is deleted,
 * and then the manifest is saved with only the kept entries. An Exception at any step is logged,
 * not thrown, and the coroutine returns Unit.
 */
package app.cache2;

import app.diagnostics.AppLogger;
import com.alnevio.mobile.data.local.ArtifactCacheManifest;
import com.alnevio.mobile.data.local.SessionEntry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PruneArtifactSessions extends SuspendLambda implements Function2<Object, Object, Object> {
	public final ArtifactCache cache;
	public final Set sessionIds;

	public PruneArtifactSessions(ArtifactCache artifactCache, Set set, Continuation continuation) {
		super(2, continuation);
		this.cache = artifactCache;
		this.sessionIds = set;
	}

	@Override
	public final Object invoke(Object coroutineScope, Object continuation) {
		return ((PruneArtifactSessions) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new PruneArtifactSessions(this.cache, this.sessionIds, continuation);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		Object lock = this.cache.lock;
		ArtifactCache artifactCache = this.cache;
		Set set = this.sessionIds;
		synchronized (lock) {
			try {
				// Only the given ids are trimmed: {" s1 "} keeps a manifest entry "s1", but an
				// entry stored as " s1" would be removed. An empty set removes every session.
				LinkedHashSet<String> keptIds = new LinkedHashSet<>();
				// The set is raw, so every element must be a String or the cast fails.
				for (String sessionId : (Iterable<String>) set) {
					keptIds.add(kotlin.text.StringsKt.trim((CharSequence) sessionId).toString());
				}
				ArtifactCacheManifest manifest = artifactCache.loadSessionManifest();
				Iterable<SessionEntry> iterable = manifest.getSessions();
				ArrayList kept = new ArrayList();
				for (SessionEntry entry : iterable) {
					if (keptIds.contains(((SessionEntry) entry).getSessionID())) {
						kept.add(entry);
					}
				}
				// This second pass uses the same test negated, so kept and removed together hold
				// each manifest entry exactly once.
				Iterable<SessionEntry> iterable2 = manifest.getSessions();
				ArrayList removed = new ArrayList();
				for (SessionEntry entry : iterable2) {
					if (!keptIds.contains(((SessionEntry) entry).getSessionID())) {
						removed.add(entry);
					}
				}

				// The directories go before the save, so if a deletion throws, the save is skipped
				// and the previous manifest stays.
				for (SessionEntry entry : (ArrayList<SessionEntry>) removed) {
					ArtifactFiles.INSTANCE.deleteDirectory(artifactCache.sessionDir(entry.getSessionID()));
				}
				artifactCache.saveSessionManifest(new ArtifactCacheManifest(kept));
			} catch (Exception e) {
				AppLogger.INSTANCE.warnCache(e, "Failed to prune cached artifact sessions");
			}
		}
		return Unit.INSTANCE;
	}
}
