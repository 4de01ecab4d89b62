/*
 * Wraps a ViewMode, a one-argument click callback and a Modifier as Compose content that draws
 * DeviceScreens.OfflineState with them. The Composer comes from the first argument. kind selects
 * between two branches that make the identical call, so its value has no effect on the output.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ComposeLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final Modifier $modifier;
    public final Function1 $onClick;
    public final ViewMode $status;

    public ComposeLambda(ViewMode panelMode, Function1 onClick, Modifier modifier, int i, int i2) {
        this.kind = i2;
        this.$status = panelMode;
        this.$onClick = onClick;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // The changed mask is always built from 1 rather than from the caller's second
                // argument, so the call is sent with only the lowest bit set.
                DeviceScreens.OfflineState(this.$status, this.$onClick, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                DeviceScreens.OfflineState(this.$status, this.$onClick, this.$modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
