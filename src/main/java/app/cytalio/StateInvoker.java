/*
 * Captures a conversation state and a callback, and replays ErrorContent with them when Compose
 * restarts the scope.
 */
package app.cytalio;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class StateInvoker implements Function2<Object, Object, Object> {
    public final int kind;
    public final QbotConversationState holder;
    public final Function0 callback;

    /**
     * The changed argument is not stored, and the restarted call starts from the lowest bit only.
     */
    public StateInvoker(QbotConversationState state, Function0 callback, int changed, int kind) {
        this.kind = kind;
        this.holder = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.kind;
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Kind 0 and every other value make the same call.
        switch (mode) {
            case 0: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                QbotChatKt.ErrorContent(holder, callback, composer, changed);
                break;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                QbotChatKt.ErrorContent(holder, callback, composer, changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
