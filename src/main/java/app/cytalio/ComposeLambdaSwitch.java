/*
 * Restart lambda for two small composables: kind 0 draws TextActionButton, any other kind draws
 * showClickableLabel, each with the same captured tag, modifier and click block.
 */
package app.cytalio;

import app.chat.ChatMessageUtilsKt;
import app.ui.qbot.QbotUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ComposeLambdaSwitch implements Function2<Object, Object, Object> {
    public final int kind;
    public final String tag;
    public final Modifier modifier;
    public final Function0 block;
    public final int flags;

    public ComposeLambdaSwitch(int flags, int kind, Modifier modifier, String tag, Function0 block) {
        this.kind = kind;
        this.tag = tag;
        this.modifier = modifier;
        this.block = block;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        int i = this.kind;
        Composer composer = (Composer) value;
        ((Integer) changed).getClass();
        switch (i) {
            case 0:
                // Sets the lowest bit of flags before updateChangedFlags; for example flags=4 is
                // passed on as 5.
                QbotUiKt.TextActionButton(this.modifier, this.tag, this.block, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
            default:
                // Argument order differs from the button call: tag comes before modifier here.
                ChatMessageUtilsKt.showClickableLabel(this.tag, this.modifier, this.block, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
