/*
 * Replays ConversationComponents.showVoiceHistoryItem when Compose passes a Composer, then returns
 * Unit. The call uses the captured conversation, modifier, two float bounds and expanded flag.
 */
package app.chat;

import app.model.VoiceHistoryConversation;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ResizeLambda implements Function2 {
    public final VoiceHistoryConversation shape;
    public final Modifier color;

    /**
     * The constructor and the call both take minWidth before maxWidth. Both are floats, so
     * swapping them would still compile.
     */
    public final float minWidth;

    public final float maxWidth;
    public final boolean expanded;
    public final int count;
    public final int flags;

    public ResizeLambda(VoiceHistoryConversation shape, Modifier color, float minWidth, float maxWidth, boolean expanded, int count, int flags) {
        this.shape = shape;
        this.color = color;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.expanded = expanded;
        this.count = count;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        // count is ORed with 1 and passed through updateChangedFlags; flags goes through unchanged
        // as the last argument.
        ConversationComponents.showVoiceHistoryItem(this.shape, this.color, this.minWidth, this.maxWidth, this.expanded, $composer, RecomposeScopeImplKt.updateChangedFlags(this.count | 1), this.flags);
        return Unit.INSTANCE;
    }
}
