/*
 * Wraps a single HomeShell call as a two-argument function. invoke receives a Composer and an
 * Integer, checks the Integer's type without using its value, and renders HomeShell with the two
 * navigation controllers, drawer state, StateFlow and State captured at construction. All fields
 * are final, so every invocation renders from the same captured objects.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.StateFlow;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.navigation.NavHostController;

public final class ActionLambda implements Function2<Object, Object, Object> {
    public final int mode;
    public final NavHostController first;
    public final NavHostController second;
    public final app.ui.NavigationDrawerState config;
    public final StateFlow scope;
    public final State handler;

    /**
     * mode comes from the last argument, i2, and only chooses the switch branch in invoke.
     */
    public ActionLambda(NavHostController navController, NavHostController navController2, app.ui.NavigationDrawerState navigationDrawerState, StateFlow stateFlow, State readableState, int i, int i2) {
        this.mode = i2;
        this.first = navController;
        this.second = navController2;
        this.config = navigationDrawerState;
        this.scope = stateFlow;
        this.handler = readableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The change mask is the constant updateChangedFlags(1), not the caller's Integer,
                // so the caller's change bits are not passed on to HomeShell.
                HomeScreenComposablesKt.HomeShell(this.first, this.second, this.config, this.scope, this.handler, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                HomeScreenComposablesKt.HomeShell(this.first, this.second, this.config, this.scope, this.handler, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
