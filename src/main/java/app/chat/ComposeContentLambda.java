/*
 * A Compose content callback that re-invokes the styled markdown renderer with arguments captured
 * at construction. When the runtime restarts this group, it calls invoke with the Composer and a
 * change-flag integer.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

public final class ComposeContentLambda implements Function2<Object, Object, Object> {
    public final int actionKind;
    public final String $text;
    public final Modifier $modifier;
    public final boolean $enabled;
    public final boolean $checked;
    public final TextStyle $colors;
    public final int $$changed;
    public final int $$default;

    public ComposeContentLambda(String str, Modifier modifier, boolean z, boolean z2, TextStyle colors, int i, int i2, int actionKind) {
        this.actionKind = actionKind;
        this.$text = str;
        this.$modifier = modifier;
        this.$enabled = z;
        this.$checked = z2;
        this.$colors = colors;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches make the same call, so actionKind does not change the result.
        switch (this.actionKind) {
            case 0:
                Composer c = (Composer) obj;
                ((Integer) obj2).getClass();
                // Setting the low bit of the captured flags before updateChangedFlags marks the
                // restarted call as forced. The rest of the caller's change bits are kept.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MarkdownUtils.renderStyled(this.$text, this.$modifier, this.$enabled, this.$checked, this.$colors, c, changed, this.$$default);
                return Unit.INSTANCE;
            default:
                Composer c2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                MarkdownUtils.renderStyled(this.$text, this.$modifier, this.$enabled, this.$checked, this.$colors, c2, changed2, this.$$default);
                return Unit.INSTANCE;
        }
    }
}
