/*
 * A composable callback that calls MessageRenderer.MessageContent again with the message, content
 * slot, three callbacks and modifier it captured, so the content can be drawn again with the same
 * arguments. Both id branches make the identical call, so the id does not change behavior.
 */
package app.chat;

import app.model.Message;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class MessageContentLambda implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    public final Message $message;
    public final kotlin.jvm.functions.Function2 $content;
    public final kotlin.jvm.functions.Function1 $onAction;
    public final kotlin.jvm.functions.Function1 $onSelect;
    public final kotlin.jvm.functions.Function1 $onRetry;
    public final Modifier $modifier;
    /**
     * $changed is combined with bit 0 before each call; $default is passed through unchanged as
     * the final argument.
     */
    public final int $changed;
    public final int $default;

    public MessageContentLambda(Message message2, kotlin.jvm.functions.Function2 function2, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, kotlin.jvm.functions.Function1 function13, Modifier modifier, int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.$message = message2;
        this.$content = function2;
        this.$onAction = function1;
        this.$onSelect = function12;
        this.$onRetry = function13;
        this.$modifier = modifier;
        this.$changed = i;
        this.$default = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // ORs bit 0 into the captured bitmask before updateChangedFlags adjusts it. For
                // example, 0b110 becomes 0b111 before the adjustment.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                MessageRenderer.MessageContent(this.$message, this.$content, this.$onAction, this.$onSelect, this.$onRetry, this.$modifier, composer, changed, this.$default);
                break;
            }
            default: {
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                MessageRenderer.MessageContent(this.$message, this.$content, this.$onAction, this.$onSelect, this.$onRetry, this.$modifier, composer2, changed, this.$default);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
