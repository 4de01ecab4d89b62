/*
 * Wraps one attachment action as a no-argument callback. Invoking it passes the attachment's id to
 * either the remove handler or the retryAttachment handler, chosen by kind, and returns Unit.
 */
package app.chat;

import app.chat.ui.EditorActions;
import app.chat.ui.EditorAttachment;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class AttachmentActionInvoker implements Function0 {
    public final int kind;
    public final EditorActions actions;
    public final EditorAttachment attachment;

    public AttachmentActionInvoker(EditorActions editorActions, EditorAttachment editorAttachment, int i) {
        this.kind = i;
        this.actions = editorActions;
        this.attachment = editorAttachment;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 remove; kind 2 and any other value, such as 3 or -1, retry.
        switch (this.kind) {
            case 0:
                actions.remove.invoke(attachment.id);
                break;
            case 1:
                actions.remove.invoke(attachment.id);
                break;
            case 2:
                actions.retryAttachment.invoke(attachment.id);
                break;
            default:
                actions.retryAttachment.invoke(attachment.id);
                break;
        }
        return Unit.INSTANCE;
    }
}
