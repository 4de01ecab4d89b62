/*
 * Restart callback that re-renders AskUserComposables.OptionRow for one question option, using the
 * same item, index, enabled flag, modifier, label flag and default mask it was created with.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import app.model.QuestionOption;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ComposableStateLambda implements Function2 {
    public final QuestionOption $item;
    public final int $index;
    public final boolean $enabled;
    public final Modifier $modifier;
    public final boolean $showLabel;
    public final int $$changed;
    public final int $$default;

    public ComposableStateLambda(QuestionOption optionItem, int i, boolean z, Modifier modifier, boolean z2, int i2, int i3) {
        this.$item = optionItem;
        this.$index = i;
        this.$enabled = z;
        this.$modifier = modifier;
        this.$showLabel = z2;
        this.$$changed = i2;
        this.$$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The default mask is passed through unchanged, while the changed mask gets bit 0 set
        // before updateChangedFlags.
        int it = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int it2 = this.$$default;
        AskUserComposables.OptionRow(this.$item, this.$index, this.$enabled, this.$modifier, this.$showLabel, composer, it, it2);
        return Unit.INSTANCE;
    }
}
