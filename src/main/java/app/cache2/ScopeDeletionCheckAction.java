/*
 * Removes the uploaded-attachment folder of one account, found at root/scoped/ under its safe
 * relative name, and reports as a Boolean whether that folder is gone afterwards.
 */
package app.cache2;

import app.diagnostics.AppLogger;
import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;

public final class ScopeDeletionCheckAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String accountId;
    public final AttachmentStorage storage;

    public ScopeDeletionCheckAction(String str, AttachmentStorage attachmentStorage, Continuation continuation) {
        super(2, continuation);
        this.accountId = str;
        this.storage = attachmentStorage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScopeDeletionCheckAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScopeDeletionCheckAction(this.accountId, this.storage, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z;
        ResultKt.throwOnFailure(obj);
        String strSafeRelativeName = ArtifactFiles.INSTANCE.safeRelativeName(this.accountId);
        // A null from safeRelativeName means the account id was rejected, so nothing on disk is
        // touched and the result is false.
        if (strSafeRelativeName == null) {
            return Boolean.FALSE;
        }
        try {
            File file = new File(new File(this.storage.root, "scoped"), strSafeRelativeName);
            // The result is true when the folder never existed, when deleteRecursively reported
            // success, or when the folder is absent after a partial failure; the checks
            // short-circuit from left to right.
            z = !file.exists() || FilesKt.deleteRecursively(file) || !file.exists();
        } catch (Exception e) {
            // The warning carries only the exception's class name, never its message or the
            // account id, and the result becomes false.
            AppLogger.INSTANCE.warnCache(null, "uploaded-attachment event=account_delete_scope_failed error_type=".concat(e.getClass().getSimpleName()));
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
