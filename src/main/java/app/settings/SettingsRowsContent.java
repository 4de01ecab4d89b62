/*
 * Draws one row of the settings list, chosen by kind. Each row taps through a remembered
 * SettingsTapAction that logs an analytics event and then calls onClick. Kind 0 builds the usage
 * row and any other kind builds the integrations row. Both pass a localized title, no subtitle,
 * false, a fixed test tag, 0L and the same trailing flag values to UsageQuotaMessage.
 */
package app.settings;

import app.diagnostics.LocalizedStrings;
import app.ui.IconGlyph;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class SettingsRowsContent implements Function2<Object, Object, Object> {
    public final int kind;
    public final Function0 onClick;
    public final SettingsViewModel viewModel;

    public SettingsRowsContent(SettingsViewModel settingsViewModel, Function0 onClick, int kind) {
        this.kind = kind;
        this.viewModel = settingsViewModel;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Function0 actionCallback = this.onClick;
        SettingsViewModel settingsViewModel = this.viewModel;
        Composer composer = (Composer) composerArg;
        // Skips the body when changedArg's low two bits equal 2 and the composer is skipping; e.g.
        // 6 & 3 = 2 may skip, while 7 & 3 = 3 always draws.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            switch (kind) {
                case 0:
                    String usageTitle = LocalizedStrings.getLocalizedString(2131887888, new Object[0], composer);
                    composer.startReplaceGroup(1564261387);
                    // The bitwise | runs both checks every time. A new view model instance or a
                    // changed onClick rebuilds the tap action; otherwise the stored one is reused.
                    boolean isFeatureOn = composer.changedInstance(settingsViewModel) | composer.changed(actionCallback);
                    Object value = composer.rememberedValue();
                    // Empty means nothing is stored yet, so the first composition always builds
                    // the action.
                    if (isFeatureOn || value == Composer.Companion.getEmpty()) {
                        value = new SettingsTapAction(settingsViewModel, actionCallback, 0);
                        composer.updateRememberedValue(value);
                    }
                    Function0 actionCallback2 = (Function0) value;
                    composer.endReplaceGroup();
                    SettingsScreenKt.UsageQuotaMessage(IconGlyph.PieChartLine, usageTitle, null, false, "settings.usageRow", 0L, actionCallback2, composer, 24582, 44);
                    break;
                default:
                    String integrationsTitle = LocalizedStrings.getLocalizedString(2131887835, new Object[0], composer);
                    composer.startReplaceGroup(1564331717);
                    boolean isFeatureOn2 = composer.changedInstance(settingsViewModel) | composer.changed(actionCallback);
                    Object value2 = composer.rememberedValue();
                    if (isFeatureOn2 || value2 == Composer.Companion.getEmpty()) {
                        // Tap kind 2 tracks the integrations event, matching this row, just as the
                        // usage row above uses kind 0.
                        value2 = new SettingsTapAction(settingsViewModel, actionCallback, 2);
                        composer.updateRememberedValue(value2);
                    }
                    Function0 actionCallback3 = (Function0) value2;
                    composer.endReplaceGroup();
                    SettingsScreenKt.UsageQuotaMessage(IconGlyph.IntegrationLine, integrationsTitle, null, false, "settings.integrationsRow", 0L, actionCallback3, composer, 24582, 44);
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}
