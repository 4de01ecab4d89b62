package app.chat;

import app.model.AttachmentKind;
import app.model.AttachmentRecord;

/**
 * Coroutine that runs cleanup for text attachments.
 */
public final class AttachmentCleanup extends bc.i_2 implements jc.n_2 {
    public Object value;
    public final boolean enabled;
    public final AttachmentRecord attachment;
    public final f1.r_2 $list;

    public AttachmentCleanup(boolean z, AttachmentRecord attachmentRecord, f1.r_2 list, Zb.d_2 continuation) {
        super(2, continuation);
        this.enabled = z;
        this.attachment = attachmentRecord;
        this.$list = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        AttachmentCleanup lambda = (AttachmentCleanup) k((Zb.d_2) obj2, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        lambda.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        AttachmentRecord attachmentRecord = this.attachment;
        f1.r_2 list = this.$list;
        AttachmentCleanup cleanup = new AttachmentCleanup(this.enabled, attachmentRecord, list, continuation);
        // Stores the launching scope so the body can read it.
        cleanup.value = obj;
        return cleanup;
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        Bd.B_2 coroutineScope = (Bd.B_2) this.value;
        // Cleanup runs only when enabled and the attachment kind is TEXT; a null attachment does
        // nothing.
        if (this.enabled) {
            AttachmentRecord attachmentRecord = this.attachment;
            if ((attachmentRecord != null ? attachmentRecord.kind : null) == AttachmentKind.TEXT) {
                f1.r_2 list = this.$list;
                // Failures are caught and passed to V6.g_2.e rather than propagated.
                try {
                    f1.r_2.b(list);
                } catch (Throwable th) {
                    V6.g_2.e(th);
                }
            }
        }
        return Vb.r_2.a;
    }
}
