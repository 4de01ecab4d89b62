/*
 * Adapts a stored back-stack entry, composable lambda and change flags into the two-argument
 * function Compose calls when it recomposes. invoke casts its first argument to the Composer,
 * ignores the second, draws NavigationHost.host with the stored values and returns Unit.
 */
package app.navigation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavBackStackEntry;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ComposableContent2 implements Function2<Object, Object, Object> {
    public final int kind;
    public final NavBackStackEntry navController;
    public final ComposableLambdaImpl modifier;
    public final int flags;

    public ComposableContent2(NavBackStackEntry navController, ComposableLambdaImpl modifier, int flags, int kind) {
        this.kind = kind;
        this.navController = navController;
        this.modifier = modifier;
        this.flags = flags;
    }

    @java.lang.Override()
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        switch (kind) {
            case 0:
                {
                    // ORing in 1 sets the lowest bit of the stored flags before Compose adjusts
                    // them, e.g. stored flags 6 become 7.
                    int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    NavigationHost.host(navController, this.modifier, composer, changed);
                    break;
                }
            default:
                {
                    int changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                    NavigationHost.host(navController, this.modifier, composer, changed);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
