package app.settings;

import java.util.List;

/**
 * Restart lambda that re-invokes SettingsScreen with every captured callback and both view models.
 */
public final class SettingsScreenContent implements jc.n_2 {
    public final jc.a_2 onBack;
    public final jc.a_2 onAccount;
    public final boolean signedIn;
    public final jc.a_2 onStorage;
    public final jc.a_2 onAppearance;
    public final jc.a_2 onLanguage;
    public final jc.a_2 onPrivacy;
    public final jc.a_2 onAbout;
    public final List items;
    public final jc.k_2 onValueChange;
    public final jc.a_2 onSecurity;
    public final jc.a_2 onNotifications;
    public final jc.a_2 onFeedback;
    public final SettingsViewModel viewModel;
    public final GlassesPairingViewModel pairingViewModel;

    /**
     * The trailing flags argument is accepted but not stored; the call always passes a freshly
     * computed changed value.
     */
    public SettingsScreenContent(jc.a_2 onBack, jc.a_2 onAccount, boolean signedIn, jc.a_2 onStorage, jc.a_2 onAppearance, jc.a_2 onLanguage, jc.a_2 onPrivacy, jc.a_2 onAbout, List items, jc.k_2 onValueChange, jc.a_2 onSecurity, jc.a_2 onNotifications, jc.a_2 onFeedback, SettingsViewModel settingsViewModel, GlassesPairingViewModel glassesPairingViewModel, int flags) {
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
        // K(1) forces recomposition of the restarted screen rather than reusing the prior result.
        int changed = O0.b_2.K(1);
        SettingsScreenKt.SettingsScreen(this.onBack, this.onAccount, this.signedIn, this.onStorage, this.onAppearance, this.onLanguage, this.onPrivacy, this.onAbout, this.items, this.onValueChange, this.onSecurity, this.onNotifications, this.onFeedback, this.viewModel, this.pairingViewModel, (O0.p_2) composer, changed);
        return Vb.r_2.a;
    }
}
