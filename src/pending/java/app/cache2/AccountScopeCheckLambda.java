package app.cache2;

import java.io.File;

import app.diagnostics.AppLogger;

/**
 * Deletes the scoped directory for one account and returns whether it is now gone.
 */
public final class AccountScopeCheckLambda extends bc.i_2 implements jc.n_2 {
    public final String scopeName;
    public final ArtifactTempRoot store;

    public AccountScopeCheckLambda(String scopeName, ArtifactTempRoot artifactTempRoot, Zb.d_2 continuation) {
        super(2, continuation);
        this.scopeName = scopeName;
        this.store = artifactTempRoot;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        return ((AccountScopeCheckLambda) k((Zb.d_2) obj2, coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new AccountScopeCheckLambda(scopeName, store, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        String segment = ScopeKeys.safeSegment(scopeName);
        // A name that yields no usable segment returns false and touches no files.
        if (segment == null) {
            return Boolean.FALSE;
        }
        boolean deleted = false;
        try {
            File file = new File(new File(store.rootDir, "scoped"), segment);
            // A directory that is already missing counts as deleted; a partial delete counts as
            // deleted only if the directory no longer exists.
            if (!file.exists() || gc.m_2.j0(file) || !file.exists()) {
                deleted = true;
            }
        } catch (Exception e) {
            // Only the exception type is logged, not the message; the result stays false.
            AppLogger.warnCache(null, "artifact-temp event=account_delete_scope_failed error_type=".concat(e.getClass().getSimpleName()));
        }
        return deleted;
    }
}
