/*
 * Re-runs SessionListSkeleton with the captured modifier and width when Compose invokes it with a
 * Composer, then returns Unit.
 */
package app.chat;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class DialogLambda2 implements Function2 {
    public final Modifier dialog;
    public final int width;
    public final int height;
    public final int padding;

    public DialogLambda2(Modifier dialog, int width, int height, int padding) {
        this.dialog = dialog;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        // height is used as the changed value, ORed with 1 before updateChangedFlags. padding is
        // forwarded as the final argument.
        TaskListKt.SessionListSkeleton(this.dialog, this.width, $composer, RecomposeScopeImplKt.updateChangedFlags(this.height | 1), this.padding);
        return Unit.INSTANCE;
    }
}
