/*
 * Composable lambda that, when invoked with a Composer, calls one of six composable functions
 * chosen by mode. It passes each one the captured enabled flag and callback. Modes 0 through 4
 * each name a function, and every other mode draws the notification system row.
 */
package app.benefits;

import app.chat.ConversationTimelineKt;
import app.sellerel.AgentUiUtils;
import app.settings.NavigationDrawerContent;
import app.settings.SettingsScreenKt;
import app.voice5.VoiceprintSettingsKt;
import app.voice6.VoiceHistoryScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

// Compose lambda
public final class DispatchLambda implements Function2<Object, Object, Object> {

    public final int mode;

    public final boolean enabled;

    public final Function0 callback;

    /**
     * The changed argument is not stored. Every branch below rebuilds its flags from 1.
     */
    public DispatchLambda(boolean enabled, Function0 callback, int changed, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Function0 callback = this.callback;
        boolean enabled = this.enabled;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        switch (mode) {
            case 0: {
                // Passing 1 sets the force bit, so the callee recomposes instead of skipping on
                // unchanged inputs.
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                AgentUiUtils.benefitsLoadError(enabled, callback, composer, flags);
                break;
            }
            case 1: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                ConversationTimelineKt.renderHistorySync(enabled, callback, composer, flags);
                break;
            }
            case 2: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                VoiceprintSettingsKt.consentContent(enabled, callback, composer, flags);
                break;
            }
            case 3: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                VoiceHistoryScreenKt.renderEmptyState(enabled, callback, composer, flags);
                break;
            }
            case 4: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                NavigationDrawerContent.BenefitsSection(enabled, callback, composer, flags);
                break;
            }
            // Any mode other than 0 through 4, negative values included, lands here.
            default: {
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsScreenKt.NotificationSystemRow(enabled, callback, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
