/*
 * Captures the arguments of one of three composables and replays them when invoked with a Composer
 * and a boxed Integer. The first constructor serves kinds 0 and 1, which render an attachment
 * preview or a remote image from the same attachment, list and item. The second constructor fixes
 * kind 2 and drives ChatScreenKt.CameraCapture. The three Object fields hold different types
 * depending on which constructor built the instance, and invoke casts them back per kind, so a
 * mismatched kind throws ClassCastException.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotAttachment;
import com.alnevio.mobile.features.qbot.QbotItem;

import java.util.List;

import app.chat.ChatScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class AttachmentListInvoker implements Function2<Object, Object, Object> {

    /**
     * Holds a QbotAttachment for kinds 0 and 1 and the Integer camera id for kind 2.
     */
    public final Object attachment;

    /**
     * A List of attachments for kinds 0 and 1; the first Function1 callback for kind 2.
     */
    public final Object attachments;

    /**
     * A QbotItem for kinds 0 and 1; the second Function1 callback for kind 2.
     */
    public final Object item;

    public final Function0 onClick;

    public final Function1 onSelect;

    public final float scale;

    public final int flags;

    public final int kind;

    public AttachmentListInvoker(QbotAttachment attachment, List attachments, QbotItem item,
                                         int flags, float scale, Function0 onClick,
                                         Function1 onSelect, int changedBits, int kind) {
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
     * Always sets kind 2 and parks the camera id and the two callbacks in the generic Object
     * fields.
     */
    public AttachmentListInvoker(Integer cameraId, float scale, Function1 onSelect,
                                         Function1 firstCallback, Function1 secondCallback,
                                         Function0 onClick, int flags) {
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
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                AttachmentUi.renderAttachmentPreview(attachment, attachments, item, flags, scale, onClick, onSelect,
                        composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 1:
                QbotAttachment attachment1 = (QbotAttachment) this.attachment;
                List attachments1 = (List) this.attachments;
                QbotItem item1 = (QbotItem) this.item;
                Composer composer1 = (Composer) o;
                ((Integer) o1).getClass();
                AttachmentUi.renderRemoteImage(attachment1, attachments1, item1, flags, scale, onClick, onSelect,
                        composer1, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                Integer cameraId = (Integer) this.attachment;
                Function1 firstCallback = (Function1) this.attachments;
                Function1 secondCallback = (Function1) this.item;
                Composer composer2 = (Composer) o;
                ((Integer) o1).intValue();
                // Only this branch folds the stored flags into the changed mask (flags | 1); kinds
                // 0 and 1 forward flags as a plain argument and pass a mask of just 1.
                ChatScreenKt.CameraCapture(cameraId, scale, onSelect, firstCallback, secondCallback, onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
