/*
 * Callback that sets the navigation controller's title to the stored text, and first writes an
 * info log entry when kind is 0.
 */
package app.cytalio;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import app.navigation.NavigationController;

public final class ConfirmBlockedAction implements Function0 {
    public final int kind;
    public final NavigationController target;
    public final String text;

    public ConfirmBlockedAction(NavigationController navigationController, String str, int i10) {
        this.kind = i10;
        this.target = navigationController;
        this.text = str;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Only kind 0 logs. Kind 1 and every other value just set the title.
        switch (this.kind) {
            case 0:
                // Logs under the fixed tag with a fixed message, so nothing from text ends up in
                // the log.
                AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.State", "qbot_question event=confirm_blocked reason=missing_answer", null);
                this.target.setTitle(this.text);
                return unit;
            case 1:
                this.target.setTitle(this.text);
                return unit;
            default:
                this.target.setTitle(this.text);
                return unit;
        }
    }
}
