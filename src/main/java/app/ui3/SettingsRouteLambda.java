/*
 * Click handler that maps a numeric route code to one navigation action on a NavigationEntry and
 * returns Unit. Codes 0 and 1 call HomeScreenKt.openSettings, codes 2 and 3 navigate to
 * "settings", and codes 4 through 22 pop the entry's stack. Codes 23 through 28 open fixed
 * destinations, and any other code opens "about".
 */
package app.ui3;

import app.navigation.NavigationEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import util.CloseUtils;

public final class SettingsRouteLambda implements Function0 {
    /**
     * Fixed at construction. Values outside 0 to 28, including negatives, fall to the default
     * branch and navigate to "about".
     */
    public final int route;
    public final NavigationEntry navigator;

    public SettingsRouteLambda(NavigationEntry navigationEntry, int i) {
        this.route = i;
        this.navigator = navigationEntry;
    }

    @Override
    public final Object invoke() {
        int i = this.route;
        // Every branch returns this shared Unit, so the caller gets no sign of which action ran.
        Unit unit = Unit.INSTANCE;
        NavigationEntry navigationEntry = this.navigator;
        switch (i) {
            case 0:
                HomeScreenKt.openSettings(navigationEntry);
                return unit;
            case 1:
                HomeScreenKt.openSettings(navigationEntry);
                return unit;
            case 2:
                float f = HomeScreenKt.contentPaddingLarge;
                // Codes 2 and 3 use CloseUtils.navigate with the "settings" route, instead of the
                // HomeScreenKt.openSettings helper used by codes 0 and 1.
                CloseUtils.navigate(navigationEntry, "settings", null, 6);
                return unit;
            case 3:
                float f2 = HomeScreenKt.contentPaddingLarge;
                CloseUtils.navigate(navigationEntry, "settings", null, 6);
                return unit;
            case 4:
                // Codes 4 through 22 all just pop, so any of them can serve as a back action with
                // identical behaviour.
                navigationEntry.pop();
                return unit;
            case 5:
                navigationEntry.pop();
                return unit;
            case 6:
                navigationEntry.pop();
                return unit;
            case 7:
                navigationEntry.pop();
                return unit;
            case 8:
                navigationEntry.pop();
                return unit;
            case 9:
                navigationEntry.pop();
                return unit;
            case 10:
                navigationEntry.pop();
                return unit;
            case 11:
                navigationEntry.pop();
                return unit;
            case 12:
                navigationEntry.pop();
                return unit;
            case 13:
                navigationEntry.pop();
                return unit;
            case 14:
                navigationEntry.pop();
                return unit;
            case 15:
                navigationEntry.pop();
                return unit;
            case 16:
                navigationEntry.pop();
                return unit;
            case 17:
                navigationEntry.pop();
                return unit;
            case 18:
                navigationEntry.pop();
                return unit;
            case 19:
                navigationEntry.pop();
                return unit;
            case 20:
                navigationEntry.pop();
                return unit;
            case 21:
                navigationEntry.pop();
                return unit;
            case 22:
                navigationEntry.pop();
                return unit;
            case 23:
                // Codes 23 to 28 each open one named destination through the same navigate call
                // and differ only in the route string: 23 debug-settings, 24 usage, 25
                // cache-cleanup, 26 notification-settings, 27 integrations, 28 account-security.
                CloseUtils.navigate(navigationEntry, "debug-settings", null, 6);
                return unit;
            case 24:
                CloseUtils.navigate(navigationEntry, "usage", null, 6);
                return unit;
            case 25:
                CloseUtils.navigate(navigationEntry, "cache-cleanup", null, 6);
                return unit;
            case 26:
                CloseUtils.navigate(navigationEntry, "notification-settings", null, 6);
                return unit;
            case 27:
                CloseUtils.navigate(navigationEntry, "integrations", null, 6);
                return unit;
            case 28:
                CloseUtils.navigate(navigationEntry, "account-security", null, 6);
                return unit;
            default:
                // Example: a code of 29 or -1 ends here and opens "about", so an unknown code
                // navigates rather than failing.
                CloseUtils.navigate(navigationEntry, "about", null, 6);
                return unit;
        }
    }
}
