/*
 * Function0 that opens the "menu" destination of a NavigationDrawerState and falls back to the
 * supplied callback when no drawer state was given. Kind 0 does this silently. Any other kind
 * first logs an INFO line recording whether a drawer host was present.
 */
package app.ui3;

import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.ui.NavigationDrawerState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MenuNavigator implements Function0 {
    public final Function0 fallback;
    public final NavigationDrawerState sheetHost;
    public final int kind;

    public MenuNavigator(NavigationDrawerState navigationDrawerState, Function0 actionCallback, int kind) {
        this.kind = kind;
        this.sheetHost = navigationDrawerState;
        this.fallback = actionCallback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                NavigationDrawerState host = this.sheetHost;
                if (host != null) {
                    host.open("menu");
                    break;
                } else {
                    this.fallback.invoke();
                    break;
                }
            default:
                NavigationDrawerState sheetHost = this.sheetHost;
                // The hosted=true or hosted=false value is logged before the branch, so the log
                // shows which of the two paths follows.
                AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.State", "home_navigation_menu action=open hosted=" + (sheetHost != null), null);
                if (sheetHost != null) {
                    sheetHost.open("menu");
                    break;
                } else {
                    this.fallback.invoke();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
