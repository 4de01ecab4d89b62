package app.cache2;

import app.diagnostics.AppLogger;
import java.io.File;

/**
 * Removes the uploaded-attachment root; failure is only logged and always completes normally.
 */
public final class ClearUploadedAttachmentsAction extends bc.i_2 implements jc.n_2 {
    public final AttachmentStorage storage;

    public ClearUploadedAttachmentsAction(AttachmentStorage attachmentStorage, Zb.d_2 continuation) {
        super(2, continuation);
        this.storage = attachmentStorage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearUploadedAttachmentsAction action = (ClearUploadedAttachmentsAction) k((Zb.d_2) obj2, obj);
        action.n(Vb.r_2.a);
        return Vb.r_2.a;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ClearUploadedAttachmentsAction(this.storage, continuation);
    }

    @Override
    public final Object n(Object obj) {
        AttachmentStorage attachmentStorage = this.storage;
        V6.g_2.H(obj);
        try {
            File file = attachmentStorage.root;
            File file2 = attachmentStorage.root;
            // Warns only when the root existed, deletion reported false, and the root still exists
            // afterwards.
            if (file.exists() && !gc.m_2.j0(file2) && file2.exists()) {
                AppLogger.warnCache(null, "Failed to fully clear uploaded attachments");
            }
        } catch (Exception e) {
            AppLogger.warnCache(e, "Failed to clear uploaded attachments");
        }
        return Vb.r_2.a;
    }
}
