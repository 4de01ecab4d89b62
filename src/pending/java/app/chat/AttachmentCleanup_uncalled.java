// The coroutine of the class beside this file (app/chat/AttachmentCleanup.java): no file constructs it (ShareAttachments
// calls only the static release helpers), and it reads app.model.AttachmentRecord, which no file holds. Moved line for
// line, out of the build.
package app.chat;

import app.model.AttachmentRecord;

/**
 * Coroutine that runs cleanup for text attachments.
 */
public final class AttachmentCleanup extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final boolean enabled;
    public final AttachmentRecord attachment;
    public final FocusRequester $list;

    public AttachmentCleanup(boolean z, AttachmentRecord attachmentRecord, FocusRequester list, Continuation continuation) {
        super(2, continuation);
        this.enabled = z;
        this.attachment = attachmentRecord;
        this.$list = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        AttachmentCleanup lambda = (AttachmentCleanup) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AttachmentRecord attachmentRecord = this.attachment;
        FocusRequester list = this.$list;
        AttachmentCleanup cleanup = new AttachmentCleanup(this.enabled, attachmentRecord, list, continuation);
        // Stores the launching scope so the body can read it.
        cleanup.value = obj;
        return cleanup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.value;
        // Cleanup runs only when enabled and the attachment kind is TEXT; a null attachment does
        // nothing.
        if (this.enabled) {
            AttachmentRecord attachmentRecord = this.attachment;
            if ((attachmentRecord != null ? attachmentRecord.kind : null) == AttachmentKind.TEXT) {
                FocusRequester list = this.$list;
                // Failures are caught and passed to ResultKt.createFailure rather than propagated.
                try {
                    list.requestFocus();
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
