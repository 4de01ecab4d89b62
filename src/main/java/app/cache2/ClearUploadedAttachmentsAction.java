/*
 * Deletes the whole uploaded-attachment root, the directory itself included, as a one-shot suspend
 * action. Deletion failures become cache warnings rather than exceptions, and the action returns
 * Unit.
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

public final class ClearUploadedAttachmentsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AttachmentStorage storage;

    public ClearUploadedAttachmentsAction(AttachmentStorage attachmentStorage, Continuation continuation) {
        super(2, continuation);
        this.storage = attachmentStorage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearUploadedAttachmentsAction action = (ClearUploadedAttachmentsAction) create(obj, (Continuation) obj2);
        // The body's result is discarded, so callers get Unit whether or not deletion succeeded.
        action.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearUploadedAttachmentsAction(this.storage, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AttachmentStorage attachmentStorage = this.storage;
        ResultKt.throwOnFailure(obj);
        try {
            File file = attachmentStorage.root;
            File file2 = attachmentStorage.root;
            // A warning is logged only when the root existed, deleteRecursively reported failure
            // and the root is still present. A false return with the root gone counts as success,
            // and a missing root is a no-op.
            if (file.exists() && !FilesKt.deleteRecursively(file2) && file2.exists()) {
                AppLogger.INSTANCE.warnCache(null, "Failed to fully clear uploaded attachments");
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.warnCache(e, "Failed to clear uploaded attachments");
        }
        return Unit.INSTANCE;
    }
}
