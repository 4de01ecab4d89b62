// Selector 1 of the OptionalActionRunner restart bag (app/cytalio/OptionalActionRunner.java): the restart of
// ChatMessageUtilsKt's renderActionButton, whose only constructor call is in that renderer, which no file calls (it
// stands in app/chat/ChatMessageUtilsKt.uncalled.kt). Its constructor and branch are moved here line for line, out of
// the build (listed in repeats.txt).
package app.cytalio;

import app.chat.ChatMessageUtilsKt;
import app.ui.IconGlyph;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class OptionalActionRunner implements kotlin.jvm.functions.Function2 {
    private final int $primaryField;
    private final Object content;
    private final String text;
    private final kotlin.jvm.functions.Function0 onClick;
    private final boolean enabled;
    private final boolean selected;
    private final int changedFlags;
    private final int defaultFlags;

    public final Object invoke(Object obj, Object obj2) {
        if (this.$primaryField != 0) {
            IconGlyph iconGlyph = (IconGlyph) this.content;
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
            ((Integer) obj2).intValue();
            // The two callees take their arguments in different orders, and renderActionButton
            // takes the flags first.
            ChatMessageUtilsKt.renderActionButton(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags, iconGlyph, composer, this.text, this.onClick, this.enabled, this.selected);
        } else {
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Sets selector 1, the action button, with an IconGlyph as content.
     */
    public OptionalActionRunner(int i, int i2, IconGlyph iconGlyph, String str, kotlin.jvm.functions.Function0 action, boolean z, boolean z2) {
        this.$primaryField = 1;
        this.content = iconGlyph;
        this.text = str;
        this.onClick = action;
        this.enabled = z;
        this.selected = z2;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }
}
