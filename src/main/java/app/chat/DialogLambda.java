/*
 * Restart callback for two small composables chosen by classId: 0 re-renders TaskListKt.divider
 * and any other value re-renders ArtifactComposablesKt.Footer, both with the captured modifier.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class DialogLambda implements Function2 {
    public final int classId;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * i is the changed mask and i2 the branch selector, the reverse of field order.
     */
    public DialogLambda(Modifier modifier, int i, int i2) {
        this.classId = i2;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        switch (this.classId) {
            case 0:
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 0 of the saved mask is set before updateChangedFlags, in both branches.
                int it = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                TaskListKt.divider(this.$modifier, composer, it);
                break;
            default:
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int it2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ArtifactComposablesKt.Footer(this.$modifier, composer, it2);
                break;
        }
        return Unit.INSTANCE;
    }
}
