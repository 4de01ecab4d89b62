// The settings pages of ComposableDestination (ids 10 and up), which no file builds: only those cases (back in
// app/chat/ComposableDestination.kt) construct this class, so it is built by nothing. Every kind is back; its screens
// are the settings graph's pages under their graph names (names.tsv): each pop
// code is the page's place in SettingsNavGraph.entries (1 usage, 2 cache-cleanup, 3 notification-settings, 5
// account-security, 6 about; 4, integrations, is StackNavigationLambda's IntegrationsScreen), and each page pops its
// stack on back as the StackPopAction does. The default's content, app.chat.AnalyticsEventHandler kind 3, is the about
// page (written).
package app.settings;

import app.auth3.StackPopAction;
import app.chat.AnalyticsEventHandler;
import app.navigation.NavigationEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

/**
 * Composable body for one settings page chosen by kind. Each case has the same shape: it skips if
 * allowed, otherwise remembers callbacks keyed on the navigation entry and then draws the page.
 */
public final class SettingsContentLambda implements Function2<Object, Object, Object> {
    /**
     * 0 draws UsagePlaceholder, 1 CacheCleanupPlaceholder, 2 NotificationsPlaceholder and 3
     * AccountPlaceholder; any other value draws LegalLinksSection.
     */
    public final int kind;
    /**
     * Every remembered callback is built from this entry; a different instance on a later pass
     * makes each remembered callback be rebuilt.
     */
    public final NavigationEntry state;

    /**
     * The entry comes first and kind last, the reverse of the field order.
     */
    public SettingsContentLambda(NavigationEntry stackState, int kind) {
        this.kind = kind;
        this.state = stackState;
    }

    /**
     * Compose calls this with the composer and the changed flags as an Integer; every path returns
     * Unit.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        NavigationEntry stackState = this.state;
        switch (kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                // Skips the whole body when the flags' low two bits equal 2 and the composer
                // reports skipping: changedArg 2 or 6 gives 2 and may skip, while 0 or 3 always
                // draws.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Each replace group wraps one remembered value. The stored value is reused
                    // unless changedInstance sees a new stackState or nothing was stored yet; in
                    // that case a fresh StackPopAction is built and saved.
                    composer.startReplaceGroup(1101378081);
                    boolean isFeatureOn = composer.changedInstance(stackState);
                    Object value = composer.rememberedValue();
                    // Empty marks a slot never written, so the first composition always builds the
                    // value.
                    if (isFeatureOn || value == Composer.Companion.getEmpty()) {
                        value = new StackPopAction(stackState, 1);
                        composer.updateRememberedValue(value);
                    }
                    Function0 actionCallback = (Function0) value;
                    composer.endReplaceGroup();
                    // A second group remembers an AnalyticsEventHandler built with 2, in the same
                    // way; the groups open and close in pairs, in the same order on each pass.
                    composer.startReplaceGroup(1101380024);
                    boolean isFeatureOn2 = composer.changedInstance(stackState);
                    Object value2 = composer.rememberedValue();
                    if (isFeatureOn2 || value2 == Composer.Companion.getEmpty()) {
                        value2 = new AnalyticsEventHandler(stackState, 2, (byte) 0);
                        composer.updateRememberedValue(value2);
                    }
                    Function2 function2 = (Function2) value2;
                    composer.endReplaceGroup();
                    // The page receives only stackState, with 0 as its changed flags.
                    SettingsGraphPagesKt.UsagePlaceholder(stackState, composer, 0);
                }
                return Unit.INSTANCE;
            // Case 1 remembers a StackPopAction built with 2 and then draws
            // CacheCleanupPlaceholder.
            case 1:
                Composer composer2 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    composer2.startReplaceGroup(1101394913);
                    boolean isFeatureOn3 = composer2.changedInstance(stackState);
                    Object value4 = composer2.rememberedValue();
                    if (isFeatureOn3 || value4 == Composer.Companion.getEmpty()) {
                        value4 = new StackPopAction(stackState, 2);
                        composer2.updateRememberedValue(value4);
                    }
                    Function0 actionCallback2 = (Function0) value4;
                    composer2.endReplaceGroup();
                    SettingsGraphPagesKt.CacheCleanupPlaceholder(stackState, composer2, 0);
                }
                return Unit.INSTANCE;
            // Case 2 remembers a StackPopAction built with 3; unlike the other placeholders, its
            // page comes from SettingsPagesKt.
            case 2:
                Composer composer3 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    composer3.startReplaceGroup(1101399169);
                    boolean isFeatureOn4 = composer3.changedInstance(stackState);
                    Object value6 = composer3.rememberedValue();
                    if (isFeatureOn4 || value6 == Composer.Companion.getEmpty()) {
                        value6 = new StackPopAction(stackState, 3);
                        composer3.updateRememberedValue(value6);
                    }
                    Function0 actionCallback3 = (Function0) value6;
                    composer3.endReplaceGroup();
                    SettingsPagesKt.NotificationsPlaceholder(stackState, composer3, 0);
                }
                return Unit.INSTANCE;
            // Case 3 remembers a StackPopAction built with 5, not 4, and then draws
            // AccountPlaceholder.
            case 3:
                Composer composer4 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    composer4.startReplaceGroup(1101414209);
                    boolean isFeatureOn5 = composer4.changedInstance(stackState);
                    Object value8 = composer4.rememberedValue();
                    if (isFeatureOn5 || value8 == Composer.Companion.getEmpty()) {
                        value8 = new StackPopAction(stackState, 5);
                        composer4.updateRememberedValue(value8);
                    }
                    Function0 actionCallback4 = (Function0) value8;
                    composer4.endReplaceGroup();
                    SettingsGraphPagesKt.AccountPlaceholder(stackState, composer4, 0);
                }
                return Unit.INSTANCE;
            // Any kind above 3 or below 0 lands here. It is the only case that hands its
            // remembered callbacks to the composable it draws.
            default:
                Composer composer5 = (Composer) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    composer5.startReplaceGroup(1101418657);
                    boolean isFeatureOn6 = composer5.changedInstance(stackState);
                    Object value10 = composer5.rememberedValue();
                    if (isFeatureOn6 || value10 == Composer.Companion.getEmpty()) {
                        value10 = new StackPopAction(stackState, 6);
                        composer5.updateRememberedValue(value10);
                    }
                    Function0 actionCallback5 = (Function0) value10;
                    composer5.endReplaceGroup();
                    // Here the AnalyticsEventHandler is built with 3 instead of the 2 used in case
                    // 0.
                    composer5.startReplaceGroup(1101419862);
                    boolean isFeatureOn7 = composer5.changedInstance(stackState);
                    Object value11 = composer5.rememberedValue();
                    if (isFeatureOn7 || value11 == Composer.Companion.getEmpty()) {
                        value11 = new AnalyticsEventHandler(stackState, 3, (byte) 0);
                        composer5.updateRememberedValue(value11);
                    }
                    Function2 function22 = (Function2) value11;
                    composer5.endReplaceGroup();
                    // LegalLinksSection gets the pop action and the handler but not the entry
                    // itself.
                    SettingsScreenKt.LegalLinksSection(actionCallback5, function22, composer5, 0);
                }
                return Unit.INSTANCE;
        }
    }
}
