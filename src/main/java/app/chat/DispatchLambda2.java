/*
 * Restart callback that re-renders one of two composables with the same enabled and selected
 * flags. classId 0 renders EntryUiKt.ThemedSurface, and any other value renders
 * ToggleActionUi.renderToggleAction.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Function;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class DispatchLambda2 implements Function2 {
    public final int classId;
    public final boolean $enabled;
    public final boolean $selected;
    /**
     * Holds a composable lambda for branch 0 and a Function0 for the other branch; the cast in
     * invoke throws ClassCastException if the wrong kind was stored.
     */
    public final Function $content;
    public final int $$changed;

    public DispatchLambda2(boolean z, boolean z2, Function content, int i, int i2) {
        this.classId = i2;
        this.$enabled = z;
        this.$selected = z2;
        this.$content = content;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Both branches set bit 0 of the saved mask before updateChangedFlags.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                EntryUiKt.ThemedSurface(this.$enabled, this.$selected, (ComposableLambdaImpl) this.$content, composer, i);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ToggleActionUi.renderToggleAction(this.$enabled, this.$selected, (Function0) this.$content, composer2, i2);
                break;
        }
        return Unit.INSTANCE;
    }
}
