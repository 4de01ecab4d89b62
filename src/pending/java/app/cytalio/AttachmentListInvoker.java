package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotAttachment;
import com.alnevio.mobile.features.qbot.QbotItem;

import java.util.List;

import app.chat.ChatScreenKt;

public final class AttachmentListInvoker implements jc.n_2 {

    public final Object attachment;

    public final Object attachments;

    public final Object item;

    public final jc.a_2 onClick;

    public final jc.k_2 onSelect;

    public final float scale;

    public final int flags;

    public final int kind;

    /**
     * changedBits is not stored; both attachment kinds pass a fixed mask of 1.
     */
    public AttachmentListInvoker(QbotAttachment attachment, List attachments, QbotItem item,
                                         int flags, float scale, jc.a_2 onClick,
                                         jc.k_2 onSelect, int changedBits, int kind) {
        this.kind = kind;
        this.attachment = attachment;
        this.attachments = attachments;
        this.item = item;
        this.flags = flags;
        this.scale = scale;
        this.onClick = onClick;
        this.onSelect = onSelect;
    }

    /**
     * kind 2: the camera id and two callbacks are stored in the attachment, attachments and item
     * slots, and the default branch of invoke casts them back.
     */
    public AttachmentListInvoker(Integer cameraId, float scale, jc.k_2 onSelect,
                                         jc.k_2 firstCallback, jc.k_2 secondCallback,
                                         jc.a_2 onClick, int flags) {
        this.kind = 2;
        this.attachment = cameraId;
        this.scale = scale;
        this.onSelect = onSelect;
        this.attachments = firstCallback;
        this.item = secondCallback;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (kind) {
            case 0:
                QbotAttachment attachment = (QbotAttachment) this.attachment;
                List attachments = (List) this.attachments;
                QbotItem item = (QbotItem) this.item;
                O0.p_2 composer = (O0.p_2) o;
                ((Integer) o1).getClass();
                AttachmentUi.renderAttachmentPreview(attachment, attachments, item, flags, scale, onClick, onSelect,
                        composer, O0.b_2.K(1));
                break;
            case 1:
                QbotAttachment attachment1 = (QbotAttachment) this.attachment;
                List attachments1 = (List) this.attachments;
                QbotItem item1 = (QbotItem) this.item;
                O0.p_2 composer1 = (O0.p_2) o;
                ((Integer) o1).getClass();
                AttachmentUi.renderRemoteImage(attachment1, attachments1, item1, flags, scale, onClick, onSelect,
                        composer1, O0.b_2.K(1));
                break;
            // Every kind other than 0 or 1 assumes the field layout set by the camera constructor.
            default:
                Integer cameraId = (Integer) this.attachment;
                jc.k_2 firstCallback = (jc.k_2) this.attachments;
                jc.k_2 secondCallback = (jc.k_2) this.item;
                O0.p_2 composer2 = (O0.p_2) o;
                ((Integer) o1).intValue();
                ChatScreenKt.CameraCapture(cameraId, scale, onSelect, firstCallback, secondCallback, onClick, composer2, O0.b_2.K(flags | 1));
                break;
        }
        return Vb.r_2.a;
    }
}
