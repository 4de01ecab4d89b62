/*
 * A Runnable that records an info-level log event when the settings help is closed.
 */
package app.cytalio;

public final class SettingsHelpAction implements java.lang.Runnable {
    public final int kind;

    public SettingsHelpAction(final int kind) {
        this.kind = kind;
    }

    private void unused() {
    }

    @Override
    public final void run() {
        // kind 0 does nothing. Every other kind writes the single INFO line with the fixed tag and
        // message.
        switch (this.kind) {
        case 0: {
            break;
        }
        default: {
            app.diagnostics.AppLogger.INSTANCE.log(app.diagnostics.LogLevel.INFO, "Acme.State", "qbot_settings_help event=closed", null);
            break;
        }
        }
    }
}
