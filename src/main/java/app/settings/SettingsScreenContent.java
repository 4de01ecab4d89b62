/*
 * Replays the full SettingsScreen composable with fifteen captured arguments: callbacks for each
 * section, the signed-in flag, the item list, a value-change handler, and the settings and glasses
 * pairing view models. invoke forwards them in the same order, together with the composer Compose
 * supplies.
 */
package app.settings;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SettingsScreenContent implements Function2<Object, Object, Object> {
    public final Function0 onBack;
    public final Function0 onAccount;
    /**
     * Passed third, between onAccount and onStorage, as the only boolean among the forwarded
     * arguments.
     */
    public final boolean signedIn;
    public final Function0 onStorage;
    public final Function0 onAppearance;
    public final Function0 onLanguage;
    public final Function0 onPrivacy;
    public final Function0 onAbout;
    public final List items;
    public final Function1 onValueChange;
    public final Function0 onSecurity;
    public final Function0 onNotifications;
    public final Function0 onFeedback;
    public final SettingsViewModel viewModel;
    public final GlassesPairingViewModel pairingViewModel;

    /**
     * Parameter order matches both the field order and the order SettingsScreen receives. Many
     * callbacks are Function0 values in a row, so swapping two still compiles and wires the wrong
     * section.
     */
    public SettingsScreenContent(Function0 onBack, Function0 onAccount, boolean signedIn, Function0 onStorage, Function0 onAppearance, Function0 onLanguage, Function0 onPrivacy, Function0 onAbout, List items, Function1 onValueChange, Function0 onSecurity, Function0 onNotifications, Function0 onFeedback, SettingsViewModel settingsViewModel, GlassesPairingViewModel glassesPairingViewModel, int flags) {
        this.onBack = onBack;
        this.onAccount = onAccount;
        this.signedIn = signedIn;
        this.onStorage = onStorage;
        this.onAppearance = onAppearance;
        this.onLanguage = onLanguage;
        this.onPrivacy = onPrivacy;
        this.onAbout = onAbout;
        this.items = items;
        this.onValueChange = onValueChange;
        this.onSecurity = onSecurity;
        this.onNotifications = onNotifications;
        this.onFeedback = onFeedback;
        this.viewModel = settingsViewModel;
        this.pairingViewModel = glassesPairingViewModel;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        // The flags are rebuilt from the constant 1 on every call rather than from changedArg, so
        // each replay passes SettingsScreen the same changed value.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        SettingsScreenKt.SettingsScreen(this.onBack, this.onAccount, this.signedIn, this.onStorage, this.onAppearance, this.onLanguage, this.onPrivacy, this.onAbout, this.items, this.onValueChange, this.onSecurity, this.onNotifications, this.onFeedback, this.viewModel, this.pairingViewModel, (Composer) composer, changed);
        return Unit.INSTANCE;
    }
}
