/*
 * Saves two ints so one of two small text composables can be redrawn later. kind 0 shows hint text
 * from index and value. kind 1 shows a title from index and uses value as its changed mask.
 */
package app.cytalio;

import app.core.AppUtils;
import app.settings.SettingsScreenKt;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class IndexedActionTask implements Function2 {
    public final int kind;
    public final int index;
    public final int value;

    /**
     * Builds kind 1, the title form.
     */
    public IndexedActionTask(int index, int value) {
        this.kind = 1;
        this.index = index;
        this.value = value;
    }

    /**
     * Builds kind 0, the hint-text form, whatever is passed as kind.
     */
    public IndexedActionTask(int index, int value, int kind) {
        this.kind = 0;
        this.index = index;
        this.value = value;
    }

    @Override
    public final Object invoke(Object a0, Object a1) {
        Composer composer;
        int changed;

        composer = (Composer) a0;
        changed = ((Integer) a1).intValue();

        switch (kind) {
            case 0:
                changed = RecomposeScopeImplKt.updateChangedFlags(1);
                AppUtils.QbotHintText(index, value, composer, changed);
                break;
            default:
                // Here value acts as a changed mask: its lowest bit is set before
                // updateChangedFlags, so value 4 becomes 5 before normalizing.
                changed = RecomposeScopeImplKt.updateChangedFlags(value | 1);
                SettingsScreenKt.TitleText(index, composer, changed);
                break;
        }
        return Unit.INSTANCE;
    }
}
