package app.cache2;

import app.diagnostics.AppLogger;
import java.io.File;

/**
 * Deletes one account's folder under root/scoped and reports whether it is gone.
 */
public final class ScopeDeletionCheckAction extends bc.i_2 implements jc.n_2 {
    public final String accountId;
    public final AttachmentStorage storage;

    public ScopeDeletionCheckAction(String str, AttachmentStorage attachmentStorage, Zb.d_2 continuation) {
        super(2, continuation);
        this.accountId = str;
        this.storage = attachmentStorage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScopeDeletionCheckAction) k((Zb.d_2) obj2, obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ScopeDeletionCheckAction(this.accountId, this.storage, continuation);
    }

    @Override
    public final Object n(Object obj) {
        boolean z;
        V6.g_2.H(obj);
        String strSafeRelativeName = ArtifactFiles.safeRelativeName(this.accountId);
        // A name that safeRelativeName rejects is never turned into a path and yields false.
        if (strSafeRelativeName == null) {
            return Boolean.FALSE;
        }
        try {
            File file = new File(new File(this.storage.root, "scoped"), strSafeRelativeName);
            // True when the folder was already absent, deleted, or vanished anyway; false only if
            // it still exists.
            z = !file.exists() || gc.m_2.j0(file) || !file.exists();
        } catch (Exception e) {
            // Logs only the exception class name, not the message or account id.
            AppLogger.warnCache(null, "uploaded-attachment event=account_delete_scope_failed error_type=".concat(e.getClass().getSimpleName()));
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
