package app.chat;

import app.navigation.NavigationEntry;
import app.settings.SettingsGraphPagesKt;
import app.settings.SettingsPagesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

/**
 * The content lambda of a settings page over its back stack (app.settings.SettingsContentLambda builds it, kind 2 for
 * the usage page and 3 for the about page's legal section): it draws that page of the settings graph over the stack,
 * kind 2 the usage page and any other the about page. Written from its callers; no file holds its
 * body, and the byte is the constructor's marker.
 */
public final class AnalyticsEventHandler implements Function2<Object, Object, Object> {
    public final int kind;
    public final NavigationEntry stack;

    public AnalyticsEventHandler(NavigationEntry stack, int kind, byte marker) {
        this.kind = kind;
        this.stack = stack;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else if (this.kind == 2) {
            SettingsGraphPagesKt.UsagePlaceholder(this.stack, composer, 0);
        } else {
            SettingsPagesKt.AboutPlaceholder(this.stack, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
