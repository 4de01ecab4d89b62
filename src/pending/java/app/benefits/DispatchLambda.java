package app.benefits;

import app.chat.ConversationTimelineKt;
import app.sellerel.AgentUiUtils;
import app.settings.NavigationDrawerContent;
import app.settings.SettingsScreenKt;
import app.voice5.VoiceprintSettingsKt;
import app.voice6.VoiceHistoryScreenKt;

// Compose lambda
public final class DispatchLambda implements jc.n_2 {

    public final int mode;

    public final boolean enabled;

    public final jc.a_2 callback;

    /**
     * The changed argument is not stored; every branch below passes fixed flags built from 1
     * instead.
     */
    public DispatchLambda(boolean enabled, jc.a_2 callback, int changed, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        jc.a_2 callback = this.callback;
        boolean enabled = this.enabled;
        O0.p_2 composer = (O0.p_2) composerArg;
        ((Number) changedArg).intValue();
        // Any mode other than 0 to 4 falls to the default branch, so an unknown mode renders the
        // notification settings row.
        switch (mode) {
            case 0: {
                // Flags come from the constant 1 alone, so no caller change bits are forwarded to
                // the target.
                int flags = O0.b_2.K(1);
                AgentUiUtils.benefitsLoadError(enabled, callback, composer, flags);
                break;
            }
            case 1: {
                int flags = O0.b_2.K(1);
                ConversationTimelineKt.renderHistorySync(enabled, callback, composer, flags);
                break;
            }
            case 2: {
                int flags = O0.b_2.K(1);
                VoiceprintSettingsKt.consentContent(enabled, callback, composer, flags);
                break;
            }
            case 3: {
                int flags = O0.b_2.K(1);
                VoiceHistoryScreenKt.renderEmptyState(enabled, callback, composer, flags);
                break;
            }
            case 4: {
                int flags = O0.b_2.K(1);
                NavigationDrawerContent.BenefitsSection(enabled, callback, composer, flags);
                break;
            }
            default: {
                int flags = O0.b_2.K(1);
                SettingsScreenKt.NotificationSystemRow(enabled, callback, composer, flags);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
