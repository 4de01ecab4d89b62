package app.cache2;

import app.diagnostics.AppLogger;
import app.diagnostics.TextFormatter;
import java.io.File;

/**
 * Sums the byte length of files under the cache directory and returns it boxed as a Long.
 */
public final class ArtifactCacheSizeAction extends bc.i_2 implements jc.n_2 {
    public final ArtifactCache cache;

    public ArtifactCacheSizeAction(ArtifactCache artifactCache, Zb.d_2 continuation) {
        super(2, continuation);
        this.cache = artifactCache;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ArtifactCacheSizeAction) k((Zb.d_2) obj2, obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ArtifactCacheSizeAction(this.cache, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        ArtifactCache artifactCache = this.cache;
        Long boxLong;
        // The lock keeps stores from changing files while they are counted.
        synchronized (artifactCache.lock) {
            long totalSize = 0L;
            try {
                // A missing directory yields 0 rather than an error.
                if (artifactCache.cacheDir.exists()) {
                    yd.h_2 files = yd.l_2.Z(gc.m_2.q0(artifactCache.cacheDir), new TextFormatter(11));
                    yd.g_2 fileIterator = new yd.g_2(files);
                    long sum = 0L;
                    while (fileIterator.hasNext()) {
                        sum += ((File) fileIterator.next()).length();
                    }
                    totalSize = sum;
                }
            } catch (Exception e) {
                AppLogger.warnCache(e, "Failed to compute artifact cache size");
            }
            boxLong = new Long(totalSize);
        }
        return boxLong;
    }
}
