/*
 * Re-runs one of two icon-button composables when Compose restarts their scope. The constructor
 * used picks the kind. invoke forwards the captured icon, int, enabled flag and click action to
 * the chosen composable, along with the current Composer.
 */
package app.cytalio;

import app.chat.AskUserComposables;
import app.core.AppUtils;
import app.ui.IconGlyph;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ArtifactActionRunner implements kotlin.jvm.functions.Function2 {
    /**
     * Kind selector. The five-argument constructor sets 0, which calls AppUtils.QbotIconButton.
     * The four-argument constructor sets 1, which calls AskUserComposables.ActionIcon.
     */
    public final int $primaryField;
    public final IconGlyph icon;
    public final kotlin.jvm.functions.Function0 onClick;
    public final boolean enabled;
    public final int value;

    public ArtifactActionRunner(IconGlyph iconGlyph, int i, boolean z, kotlin.jvm.functions.Function0 action, int i2) {
        this.$primaryField = 0;
        this.icon = iconGlyph;
        this.value = i;
        this.enabled = z;
        this.onClick = action;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        if (this.$primaryField != 0) {
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
            ((Integer) obj2).intValue();
            // The stored int is treated as the saved changed flags here: the low (force) bit is
            // set before updateChangedFlags, so the composable recomposes instead of skipping.
            AskUserComposables.ActionIcon(this.icon, this.enabled, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.value | 1));
        } else {
            androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
            ((Integer) obj2).intValue();
            // In this kind the stored int goes to QbotIconButton as an ordinary argument, and the
            // flags are a fixed 7.
            AppUtils.QbotIconButton(this.icon, this.value, this.enabled, this.onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(7));
        }
        return kotlin.Unit.INSTANCE;
    }

    public ArtifactActionRunner(IconGlyph iconGlyph, boolean z, kotlin.jvm.functions.Function0 action, int i) {
        this.$primaryField = 1;
        this.icon = iconGlyph;
        this.enabled = z;
        this.onClick = action;
        this.value = i;
    }
}
