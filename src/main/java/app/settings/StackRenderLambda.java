/*
 * Composable callback that redraws SettingsScreenKt.StackRender with the stored entry, locale and
 * both callbacks on the composer passed as its first argument.
 */
package app.settings;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.Locale;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StackRenderLambda implements Function2 {

    public final int kind;
    public final SettingsEntry entry;
    public final Locale locale;
    public final Function0 onAction;
    public final Function1 onValue;
    /**
     * Changed flags captured when this lambda was built and reused on every redraw.
     */
    public final int changedFlags;

    /**
     * The fifth argument becomes changedFlags and the sixth becomes kind.
     */
    public StackRenderLambda(SettingsEntry settingsEntry, Locale locale, Function0 actionCallback, Function1 valueCallback, int i, int i2) {
        this.kind = i2;
        this.entry = settingsEntry;
        this.locale = locale;
        this.onAction = actionCallback;
        this.onValue = valueCallback;
        this.changedFlags = i;
    }

    @Override
    public Object invoke(Object t0, Object t1) {
        SettingsEntry settingsEntry = this.entry;
        Locale locale = this.locale;
        Function0 actionCallback = this.onAction;
        Function1 valueCallback = this.onValue;
        ComposerImpl composer = (ComposerImpl) t0;
        ((Integer) t1).intValue();
        // The stored flags are ORed with 1 before updateChangedFlags, so stored 4 becomes 5 and
        // stored 5 stays 5.
        int apply = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SettingsScreenKt.StackRender(settingsEntry, locale, actionCallback, valueCallback, composer, apply);
        return Unit.INSTANCE;
    }
}
