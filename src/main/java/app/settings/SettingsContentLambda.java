// The settings pages of ComposableDestination (ids 10 and up), which no file builds: only those cases (out of the build
// in app/chat/ComposableDestination_uncalled.kt) construct this class, so it is built by nothing. Features (small, s53):
// kinds 1-3 are back; their screens are the settings graph's pages under their graph names (names.tsv): each pop code
// is the page's place in SettingsNavGraph.entries (1 usage, 2 cache-cleanup, 3 notification-settings, 5
// account-security, 6 about; 4, integrations, is StackNavigationLambda's IntegrationsScreen), and each page pops its
// stack on back as the StackPopAction does.
package app.settings;

import app.auth3.StackPopAction;
import app.navigation.NavigationEntry;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

/**
 * One composable body per destination, picked by kind; each pops the shared back stack with its
 * own action code.
 */
public final class SettingsContentLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final NavigationEntry state;

    public SettingsContentLambda(NavigationEntry stackState, int kind) {
        this.kind = kind;
        this.state = stackState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        NavigationEntry stackState = this.state;
        switch (kind) {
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
            // Kind 0 (the usage page, SettingsDetailScreen) and the default (LegalLinksSection) wait in
            // SettingsContentLambda_uncalled.java: both need app.chat.AnalyticsEventHandler, which no file holds.
            default:
                throw new IllegalArgumentException("no kind " + kind);
        }
    }
}
