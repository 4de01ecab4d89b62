/*
 * Three-argument predicate that asks the NavigationRouter whether it holds a "home" entry matching
 * the three string arguments, and boxes the answer as Boolean. Both kind values run the same
 * query.
 */
package app.ui3;

import app.auth3.NavigationRouter;
import kotlin.jvm.functions.Function3;

public final class SettingLookupLambda implements Function3<Object, Object, Object, Object> {
    public final int kind;
    public final NavigationRouter settingsRepo;

    public SettingLookupLambda(NavigationRouter navigationRouter, int i) {
        this.kind = i;
        this.settingsRepo = navigationRouter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                // Each argument is cast to String, so a non-string input fails here with
                // ClassCastException.
                return Boolean.valueOf(this.settingsRepo.containsEntryWithArgIn("home", (String) obj, (String) obj2, (String) obj3));
            default:
                return Boolean.valueOf(this.settingsRepo.containsEntryWithArgIn("home", (String) obj, (String) obj2, (String) obj3));
        }
    }
}
