/*
 * Re-renders a single QbotAttachment when called with a Composer and a boxed Integer, choosing the
 * composable by kind: 0 goes to AttachmentUi.renderAttachmentRow and any other value to
 * QbotMessageUi.AttachmentItem.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotAttachment;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class AttachmentActionInvoker implements Function2<Object, Object, Object> {

    public final QbotAttachment attachment;

    public final int kind;

    public AttachmentActionInvoker(QbotAttachment attachment, int flags, int kind) {
        this.kind = kind;
        this.attachment = attachment;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        switch (kind) {
            case 0:
                // Passes a changed mask of 1, the low bit Compose uses to force the callee to
                // recompose rather than skip.
                AttachmentUi.renderAttachmentRow(attachment, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                QbotMessageUi.AttachmentItem(attachment, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
