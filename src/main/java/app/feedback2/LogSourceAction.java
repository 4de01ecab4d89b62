/*
 * Cleanup for a Compose DisposableEffect. When the effect leaves composition, dispose passes the
 * stored NavScope to the navigation controller's putExtra together with one of two fixed keys.
 */
package app.feedback2;

import app.navigation.NavScope;
import app.navigation.NavigationController;
import androidx.compose.runtime.DisposableEffectResult;

public final class LogSourceAction implements DisposableEffectResult {
    public final int switching_field;
    public final NavigationController getLogger;
    public final NavScope getSource;

    public LogSourceAction(NavigationController navigationController, NavScope navScope, int i) {
        this.switching_field = i;
        this.getLogger = navigationController;
        this.getSource = navScope;
    }

    @Override
    public final void dispose() {
        // A switching_field of 0 picks the feedback source key, and any other value picks the
        // device-control dialog key.
        switch (this.switching_field) {
            case 0: {
                NavScope source = this.getSource;
                this.getLogger.putExtra(source, "__feedback_source__");
                return;
            }
            default: {
                NavScope source = this.getSource;
                this.getLogger.putExtra(source, "qbot.taskDetail.deviceControlDialog");
                return;
            }
        }
    }
}
