/*
 * Compose lambda that renders one of fourteen composables, chosen by kind, each given the same
 * Function0 callback and the current Composer. invoke takes the Composer and a changed-flags
 * Integer as its two arguments. Kinds 0 through 12 each reach their own composable, and any other
 * kind goes to UsageViewDetailsButton. Every branch returns Unit.
 */
package app.ui3;

import app.chat.ChatButtons;
import app.chat.ChatHelpers;
import app.chat.ChatMessageUtilsKt;
import app.chat.ConversationTimelineKt;
import app.chat.DeviceScreens;
import app.chat.SettingsComponents;
import app.settings.SettingsRowsKt;
import app.settings.SettingsScreenKt;
import app.support.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DispatchAction implements Function2 {
    public final Function0 action;
    public final int kind;

    public DispatchAction(int i, int kind, Function0 actionCallback) { this.kind = kind; this.action = actionCallback; }

    @Override
    public final Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        Integer n = (Integer) second;
        // Unboxing throws NullPointerException if the second argument is null, before any
        // composable runs.
        n.intValue();
        // Each branch passes updateChangedFlags(1) rather than the incoming flags.
        // ExecuteOnceEffect takes the callback first and then the composer and flags, while the
        // other composables take flags, composer and callback in that order.
        switch (kind) {
            case 0:
                HomeScreenKt.ExecuteOnceEffect(action, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 1:
                app.feedback2.FeedbackControls.RetryTextButton(RecomposeScopeImplKt.updateChangedFlags(1), composer, action);
                break;
            case 2:
                AppUtils.emptyStateContent(RecomposeScopeImplKt.updateChangedFlags(1), composer, action);
                break;
            case 3:
                SettingsComponents.PermissionGate(RecomposeScopeImplKt.updateChangedFlags(1), composer, action);
                break;
            case 4:
                ChatMessageUtilsKt.ErrorWarningBanner(RecomposeScopeImplKt.updateChangedFlags(1), composer, action);
                break;
            case 5:
                DeviceScreens.ImportTopBar(RecomposeScopeImplKt.updateChangedFlags(1), composer, action);
                break;
            case 6:
                DeviceScreens.onResumeEffect(RecomposeScopeImplKt.updateChangedFlags(1), composer, action);
                break;
            case 7:
                ChatHelpers.EmptyStateView(RecomposeScopeImplKt.updateChangedFlags(1), composer, action);
                break;
            case 8:
                ChatButtons.ExpandTextButton(RecomposeScopeImplKt.updateChangedFlags(1), composer, action);
                break;
            case 9:
                ConversationTimelineKt.renderFooter(RecomposeScopeImplKt.updateChangedFlags(1), composer, action);
                break;
            case 10:
                SettingsRowsKt.backButton(RecomposeScopeImplKt.updateChangedFlags(1), composer, action);
                break;
            case 11:
                SettingsScreenKt.UsageQuotaSection(RecomposeScopeImplKt.updateChangedFlags(1), composer, action);
                break;
            case 12:
                SettingsScreenKt.SignOutRow(RecomposeScopeImplKt.updateChangedFlags(1), composer, action);
                break;
            default:
                // Any kind above 12, and any negative kind, lands here. This branch alone passes 7
                // to updateChangedFlags instead of 1.
                SettingsScreenKt.UsageViewDetailsButton(RecomposeScopeImplKt.updateChangedFlags(7), composer, action);
                break;
        }
        return Unit.INSTANCE;
    }
}
