/*
 * Reports that a message's output was copied by passing the message id to the session when
 * invoked.
 */
package app.chat;

import app.model.Message2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TextSubmitAction implements Function0<Object> {
    public final SessionController session;
    public final Message2 message;
    public final int kind;

    public TextSubmitAction(SessionController session, Message2 message, int kind) {
        this.kind = kind;
        this.session = session;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        // The id is read first; every kind value then makes the same reportOutputCopied call, and
        // invoke returns Unit.
        String messageId = message.getMessageId();
        switch (kind) {
            case 0:
                session.reportOutputCopied(messageId);
                break;
            default:
                session.reportOutputCopied(messageId);
                break;
        }
        return Unit.INSTANCE;
    }
}
