/*
 * A restartable composable body that redraws the screen content through
 * ComposeRenderers.renderScreenContent, using the host, the ApprovalCallbackAdapter, the
 * FeedbackSender and the char mode captured at construction. It discards the changed value given
 * to invoke. Instead it derives flags from the stored flags with the low bit set, so flags 4
 * becomes 5 before updateChangedFlags.
 */
package app.chat;

import app.model.ConversationArtifactContent;
import app.feedback3.FeedbackSender;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScreenContentLambda implements Function2<Object, Object, Object> {
    public final ConversationArtifactContent host;
    public final ApprovalCallbackAdapter theme;
    public final FeedbackSender callbacks;
    public final char mode;
    public final int flags;

    public ScreenContentLambda(ConversationArtifactContent host, ApprovalCallbackAdapter theme, FeedbackSender callbacks, char mode, int flags) {
        this.host = host;
        this.theme = theme;
        this.callbacks = callbacks;
        this.mode = mode;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        int y = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        ComposeRenderers.renderScreenContent(host, theme, callbacks, mode, c, y);
        return Unit.INSTANCE;
    }
}
