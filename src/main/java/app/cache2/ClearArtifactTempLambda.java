/*
 * Suspend block that deletes the artifact temp store's whole root directory and returns Unit
 * whatever happens. invoke builds a fresh copy through create, runs invokeSuspend and returns Unit
 * in place of its result. Delete failures and exceptions are only logged, so callers cannot tell
 * from the return value whether clearing worked.
 */
package app.cache2;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearArtifactTempLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArtifactTempStore store;

    public ClearArtifactTempLambda(ArtifactTempStore diskStore, Continuation continuation) {
        super(2, continuation);
        this.store = diskStore;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ClearArtifactTempLambda lambda = (ClearArtifactTempLambda) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearArtifactTempLambda(store, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ArtifactTempStore diskStore = store;
        ResultKt.throwOnFailure(obj);
        try {
            // Warns only when the root existed, deleteRecursively reported failure and the root is
            // still present. A missing root, or a reported failure that still removed the root,
            // stays silent.
            if (diskStore.rootDir.exists() && !FilesKt.deleteRecursively(diskStore.rootDir) && diskStore.rootDir.exists()) {
                AppLogger.INSTANCE.warnCache(null, "Failed to fully clear artifact temp directory");
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.warnCache(e, "Failed to clear artifact temp directory");
        }
        return Unit.INSTANCE;
    }
}
