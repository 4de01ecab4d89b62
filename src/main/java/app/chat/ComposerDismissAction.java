/*
 * A no-argument action on an ActiveFlagHolder whose effect depends on kind. Kind 0 and any
 * unlisted value clear errorState to null. Kind 1 turns the holder inactive and writes an
 * attachment-menu dismiss line to AppLogger. Kind 2 turns it inactive without logging, and each
 * call returns Unit.
 */
package app.chat;

import app.diagnostics.AppLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ComposerDismissAction implements Function0<Object> {
    public final int kind;
    public final ActiveFlagHolder $composer;

    public ComposerDismissAction(ActiveFlagHolder activeFlagHolder, int i) {
        this.kind = i;
        this.$composer = activeFlagHolder;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                this.$composer.errorState.setValue(null);
                break;
            case 1:
                this.$composer.setActive(false);
                AppLogger.INSTANCE.infoState("qbot_composer event=attachment_menu_dismiss");
                break;
            case 2:
                this.$composer.setActive(false);
                break;
            default:
                this.$composer.errorState.setValue(null);
                break;
        }
        return unit;
    }
}
