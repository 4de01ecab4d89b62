/*
 * Suspend block that deletes the scoped/<segment> directory under the artifact temp store's root
 * for one scope name. It returns true when that directory is absent afterwards. invoke builds a
 * fresh copy through create, bound to the given continuation, and runs invokeSuspend on it at
 * once. The copy carries the same scopeName and store. A rejected name or any exception yields
 * false.
 */
package app.cache2;

import java.io.File;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AccountScopeCheckLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String scopeName;
    public final ArtifactTempStore store;

    public AccountScopeCheckLambda(String scopeName, ArtifactTempStore artifactTempRoot, Continuation continuation) {
        super(2, continuation);
        this.scopeName = scopeName;
        this.store = artifactTempRoot;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((AccountScopeCheckLambda) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AccountScopeCheckLambda(scopeName, store, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A null segment from safeSegment ends the call with false before any path is built or
        // touched.
        String segment = ArtifactFiles.INSTANCE.safeSegment(scopeName);
        if (segment == null) {
            return Boolean.FALSE;
        }
        boolean deleted = false;
        try {
            File file = new File(new File(store.rootDir, "scoped"), segment);
            // True in three cases: nothing was there, deleteRecursively succeeded, or it reported
            // failure yet the directory is gone anyway. A partial delete that leaves one file
            // behind gives false.
            if (!file.exists() || FilesKt.deleteRecursively(file) || !file.exists()) {
                deleted = true;
            }
        } catch (Exception e) {
            // Only the exception's simple class name is logged, not its message or stack, and the
            // result stays false.
            AppLogger.INSTANCE.warnCache(null, "artifact-temp event=account_delete_scope_failed error_type=".concat(e.getClass().getSimpleName()));
        }
        // Autoboxed to Boolean because invokeSuspend returns Object, matching the Boolean.FALSE
        // returned for a rejected name.
        return deleted;
    }
}
