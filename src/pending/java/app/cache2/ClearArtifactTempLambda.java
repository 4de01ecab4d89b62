package app.cache2;

import app.diagnostics.AppLogger;

/**
 * Deletes the whole artifact temp root; failures are logged and never thrown to the caller.
 */
public final class ClearArtifactTempLambda extends bc.i_2 implements jc.n_2 {
    public final ArtifactTempRoot store;

    public ClearArtifactTempLambda(ArtifactTempRoot diskStore, Zb.d_2 continuation) {
        super(2, continuation);
        this.store = diskStore;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        ClearArtifactTempLambda lambda = (ClearArtifactTempLambda) k((Zb.d_2) obj2, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        // The result of the body is dropped, and the unit value is returned instead.
        lambda.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ClearArtifactTempLambda(store, continuation);
    }

    @Override
    public final Object n(Object obj) {
        ArtifactTempRoot diskStore = store;
        V6.g_2.H(obj);
        try {
            // The warning fires only if the directory existed, the recursive delete reported
            // failure, and the directory is still there afterwards.
            if (diskStore.rootDir.exists() && !gc.m_2.j0(diskStore.rootDir) && diskStore.rootDir.exists()) {
                AppLogger.warnCache(null, "Failed to fully clear artifact temp directory");
            }
        } catch (Exception e) {
            AppLogger.warnCache(e, "Failed to clear artifact temp directory");
        }
        return Vb.r_2.a;
    }
}
