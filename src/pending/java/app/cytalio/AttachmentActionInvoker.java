package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotAttachment;

/**
 * Replays one of two attachment composables, chosen by kind.
 */
public final class AttachmentActionInvoker implements jc.n_2 {

    public final QbotAttachment attachment;

    public final int kind;

    /**
     * flags is ignored; both branches pass a fixed mask of 1.
     */
    public AttachmentActionInvoker(QbotAttachment attachment, int flags, int kind) {
        this.kind = kind;
        this.attachment = attachment;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        O0.p_2 composer = (O0.p_2) o;
        ((Integer) o1).getClass();
        switch (kind) {
            case 0:
                AttachmentUi.renderAttachmentRow(attachment, composer, O0.b_2.K(1));
                break;
            // Every kind other than 0 renders AttachmentItem, so an unexpected value never falls
            // through silently.
            default:
                QbotMessageUi.AttachmentItem(attachment, composer, O0.b_2.K(1));
                break;
        }
        return Vb.r_2.a;
    }
}
