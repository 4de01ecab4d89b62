/*
 * Restarts QbotUiHelpers.ConfirmDialog with two actions, an enabled flag, a text, a selected flag
 * and the changed and default flags captured at construction.
 */
package app.cytalio;

import app.chat.ChatMessageUtilsKt;
import app.cytalio.ui.QbotUiHelpers;
import app.ui.IconGlyph;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class OptionalActionRunner implements kotlin.jvm.functions.Function2 {
    public final int $primaryField;
    public final int defaultFlags;
    public final String text;
    public final kotlin.jvm.functions.Function0 onClick;
    public final boolean enabled;
    public final int changedFlags;
    /**
     * Holds the second action as Object; invoke casts it back to Function0.
     */
    public final Object content;
    public final boolean selected;

    public OptionalActionRunner(kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function0 action2, boolean z, String str, boolean z2, int i, int i2) {
        this.$primaryField = 0;
        this.onClick = action;
        this.content = action2;
        this.enabled = z;
        this.text = str;
        this.selected = z2;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) this.content;
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // The changed flags gain the force bit before updateChangedFlags. The default flags pass
        // through unchanged, so parameters left at their defaults keep them.
        QbotUiHelpers.ConfirmDialog(this.onClick, action, this.enabled, this.text, this.selected, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
