package app.cache2;

import java.io.File;

import app.diagnostics.AppLogger;
import app.diagnostics.TextFormatter;

/**
 * Sums the sizes of the files under the artifact temp root and returns 0 if the root is missing.
 */
public final class ArtifactSizeLambda extends bc.i_2 implements jc.n_2 {
    public final ArtifactTempRoot store;

    public ArtifactSizeLambda(ArtifactTempRoot diskStore, Zb.d_2 continuation) {
        super(2, continuation);
        this.store = diskStore;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        return ((ArtifactSizeLambda) k((Zb.d_2) obj2, coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ArtifactSizeLambda(store, continuation);
    }

    @Override
    public final Object n(Object obj) {
        ArtifactTempRoot diskStore = store;
        V6.g_2.H(obj);
        long size = 0L;
        try {
            if (diskStore.rootDir.exists()) {
                // The walk is filtered before summing, so only entries that pass the filter are
                // counted.
                yd.h_2 files = yd.l_2.Z(gc.m_2.q0(diskStore.rootDir), new TextFormatter(9));
                yd.g_2 iterator = new yd.g_2(files);
                long total = 0L;
                while (iterator.hasNext()) {
                    // For example, files of 100 and 250 bytes give 350. A file removed during the
                    // walk reports length 0.
                    total += ((File) iterator.next()).length();
                }
                size = total;
            }
        } catch (Exception e) {
            AppLogger.warnCache(e, "Failed to compute artifact temp size");
        }
        return new Long(size);
    }
}
