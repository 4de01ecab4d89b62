/*
 * Computes the total byte size of the artifact cache as a one-shot suspend action. It walks the
 * cache's cacheDir top-down, keeps the entries accepted by the TextFormatter(11) predicate and
 * sums their lengths, all while holding the cache's lock. SessionStoreAction and
 * ThumbnailStoreAction synchronize on the same lock, so the sum never runs during their writes.
 */
package app.cache2;

import app.diagnostics.AppLogger;
import app.diagnostics.TextFormatter;
import java.io.File;
import java.util.Iterator;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class ArtifactCacheSizeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArtifactCache cache;

    public ArtifactCacheSizeAction(ArtifactCache artifactCache, Continuation continuation) {
        super(2, continuation);
        this.cache = artifactCache;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Ignores the first argument, builds a fresh instance bound to the given continuation and
        // runs its body at once.
        return ((ArtifactCacheSizeAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ArtifactCacheSizeAction(this.cache, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ArtifactCache artifactCache = this.cache;
        Long boxLong;
        synchronized (artifactCache.lock) {
            long totalSize = 0L;
            try {
                if (artifactCache.cacheDir.exists()) {
                    Sequence files = SequencesKt.filter(FilesKt.walkTopDown(artifactCache.cacheDir), (kotlin.jvm.functions.Function1) new TextFormatter(11));
                    Iterator fileIterator = files.iterator();
                    long sum = 0L;
                    while (fileIterator.hasNext()) {
                        sum += ((File) fileIterator.next()).length();
                    }
                    // totalSize takes the sum only after the walk completes, so an exception
                    // mid-walk is logged and leaves 0, never a partial total; a missing cacheDir
                    // also gives 0, and files of 100 and 250 bytes give 350.
                    totalSize = sum;
                }
            } catch (Exception e) {
                AppLogger.INSTANCE.warnCache(e, "Failed to compute artifact cache size");
            }
            boxLong = new Long(totalSize);
        }
        return boxLong;
    }
}
