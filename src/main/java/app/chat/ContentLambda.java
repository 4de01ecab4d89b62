// A message's content slot over MessageContent.RenderMessage (back whole from its piece once RenderMessage
// was in); no file constructs this shape (String, Message2, MessageSection), so it is built by nothing.
package app.chat;

import app.model.Message2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restartable composable body: each invoke re-renders the captured session id, message and section
 * through MessageContent.RenderMessage using the Composer it is handed.
 */
public final class ContentLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final String sessionId;
    public final Message2 config;
    public final MessageSection action;
    public final int flags;

    public ContentLambda(String sessionId, Message2 config, MessageSection action, int flags, int kind) {
        this.kind = kind;
        this.sessionId = sessionId;
        this.config = config;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changedInt) {
        int b;
        // Every value of kind leads to the same RenderMessage call, so kind does not change what
        // is drawn.
        switch (kind) {
            case 0:
                ((Integer) changedInt).getClass();
                // The Integer argument is only type-checked; the changed word comes from the flags
                // captured at construction, with bit 0 set, passed through updateChangedFlags.
                b = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                MessageContent.RenderMessage(sessionId, config, action, (Composer) composer, b);
                break;
            default:
                ((Integer) changedInt).getClass();
                b = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                MessageContent.RenderMessage(sessionId, config, action, (Composer) composer, b);
                break;
        }
        return Unit.INSTANCE;
    }
}
