/*
 * Callback that pops the NavController's back stack once and returns Unit. Both kind values do the
 * same thing.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.navigation.NavController;

public final class SettingsReloadLambda implements Function0 {
    public final int kind;
    public final NavController settingsStore;

    public SettingsReloadLambda(NavController navController, int i) {
        this.kind = i;
        this.settingsStore = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The Boolean result of popBackStack is dropped, so an empty back stack is
                // silently ignored.
                this.settingsStore.popBackStack();
                return Unit.INSTANCE;
            default:
                this.settingsStore.popBackStack();
                return Unit.INSTANCE;
        }
    }
}
