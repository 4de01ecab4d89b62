package app.cache2;

import app.diagnostics.AppLogger;
import app.diagnostics.TextFormatter;
import java.io.File;

/**
 * Sums byte lengths of files under the attachment root; unlike the artifact scan, no lock is held.
 */
public final class UploadedAttachmentSizeAction extends bc.i_2 implements jc.n_2 {
    public final AttachmentStorage storage;

    public UploadedAttachmentSizeAction(AttachmentStorage attachmentStorage, Zb.d_2 continuation) {
        super(2, continuation);
        this.storage = attachmentStorage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UploadedAttachmentSizeAction) k((Zb.d_2) obj2, obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new UploadedAttachmentSizeAction(this.storage, continuation);
    }

    @Override
    public final Object n(Object obj) {
        AttachmentStorage attachmentStorage = this.storage;
        V6.g_2.H(obj);
        long totalSize = 0L;
        try {
            // Returns 0 when the root is absent.
            if (attachmentStorage.root.exists()) {
                yd.h_2 files = yd.l_2.Z(gc.m_2.q0(attachmentStorage.root), new TextFormatter(16));
                yd.g_2 fileIterator = new yd.g_2(files);
                long sum = 0L;
                while (fileIterator.hasNext()) {
                    sum += ((File) fileIterator.next()).length();
                }
                totalSize = sum;
            }
        } catch (Exception e) {
            AppLogger.warnCache(e, "Failed to compute uploaded attachment size");
        }
        return new Long(totalSize);
    }
}
