package app.settings;

import app.diagnostics.LocalizedStrings;
import app.ui.IconGlyph;

/**
 * Row content for settings: kind 0 draws the usage row, any other kind the integrations row.
 */
public final class SettingsRowsContent implements jc.n_2 {
    public final int kind;
    public final jc.a_2 onClick;
    public final SettingsViewModel viewModel;

    public SettingsRowsContent(SettingsViewModel settingsViewModel, jc.a_2 onClick, int kind) {
        this.kind = kind;
        this.viewModel = settingsViewModel;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        jc.a_2 actionCallback = this.onClick;
        SettingsViewModel settingsViewModel = this.viewModel;
        O0.p_2 composer = (O0.p_2) composerArg;
        // Bits 0 and 1 equal to 2 mean no input changed, so the body is skipped when the composer
        // allows it.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.E()) {
            composer.Y();
        } else {
            switch (kind) {
                case 0:
                    String usageTitle = LocalizedStrings.getLocalizedString(2131887888, new Object[0], composer);
                    composer.e0(1564261387);
                    // A bitwise or is used so both change checks run and record their slots; a
                    // short-circuit would skip one and misalign later reads.
                    boolean isFeatureOn = composer.i(settingsViewModel) | composer.g(actionCallback);
                    Object value = composer.Q();
                    // The tap action is rebuilt only when the view model or the callback changed,
                    // or on first composition.
                    if (isFeatureOn || value == O0.k_2.a) {
                        value = new SettingsTapAction(settingsViewModel, actionCallback, 0);
                        composer.p0(value);
                    }
                    jc.a_2 actionCallback2 = (jc.a_2) value;
                    composer.q(false);
                    // The test tag is a stable identifier for UI tests, so renaming it breaks
                    // lookups.
                    SettingsScreenKt.UsageQuotaMessage(IconGlyph.PieChartLine, usageTitle, null, false, "settings.usageRow", 0L, actionCallback2, composer, 24582, 44);
                    break;
                default:
                    String integrationsTitle = LocalizedStrings.getLocalizedString(2131887835, new Object[0], composer);
                    composer.e0(1564331717);
                    boolean isFeatureOn2 = composer.i(settingsViewModel) | composer.g(actionCallback);
                    Object value2 = composer.Q();
                    if (isFeatureOn2 || value2 == O0.k_2.a) {
                        value2 = new SettingsTapAction(settingsViewModel, actionCallback, 2);
                        composer.p0(value2);
                    }
                    jc.a_2 actionCallback3 = (jc.a_2) value2;
                    composer.q(false);
                    SettingsScreenKt.UsageQuotaMessage(IconGlyph.IntegrationLine, integrationsTitle, null, false, "settings.integrationsRow", 0L, actionCallback3, composer, 24582, 44);
                    break;
            }
        }
        return Vb.r_2.a;
    }
}
