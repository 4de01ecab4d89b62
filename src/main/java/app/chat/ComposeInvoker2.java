/*
 * Composable callback that replays one of two composables with captured arguments. Kind 0 draws a
 * close button from a size, an icon name and a click handler. Kind 1 draws a sheet divider for a
 * conversation with a float and a modifier. Each constructor fixes kind and stores its two object
 * arguments in first and second, and invoke casts them back according to kind.
 */
package app.chat;

import app.model.VoiceHistoryConversation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ComposeInvoker2 implements Function2 {
    public final int kind;
    public final float size;
    public final Object first;
    public final Object second;

    public ComposeInvoker2(float size, String iconName, Function0 onClick, int changed) {
        kind = 0;
        this.size = size;
        this.first = iconName;
        this.second = onClick;
    }

    public ComposeInvoker2(VoiceHistoryConversation conversation, float top, Modifier padding, int changed) {
        kind = 1;
        this.first = conversation;
        this.size = top;
        this.second = padding;
    }

    @Override
    public final Object invoke(Object child, Object changedFlags) {
        // Any kind other than 0 takes the divider branch, whose casts match only what the second
        // constructor stores.
        switch (kind) {
            case 0: {
                String iconName = (String) this.first;
                Function0 onClick = (Function0) this.second;
                Composer composer = (Composer) child;
                // Instead of the changed constructor argument, the flags handed on are computed
                // from 1 through updateChangedFlags.
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ChatButtons.CloseButton(size, iconName, onClick, composer, flags);
                break;
            }
            default: {
                VoiceHistoryConversation conversation = (VoiceHistoryConversation) this.first;
                Modifier modifier = (Modifier) this.second;
                Composer composer = (Composer) child;
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ArtifactComposablesKt.SheetDivider(conversation, size, modifier, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
