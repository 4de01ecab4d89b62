/*
 * Restart lambda for the voice settings screen. It captures the UI state, nine callbacks and the
 * caller's changed flags. Each time Compose calls it with a Composer, it redraws
 * voiceSettingsScreen with exactly those values.
 */
package app.voice5;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ResumeLambda implements Function2<Object, Object, Object> {
    public final VoiceSettingsUiState state;
    public final Function0 onOpenEnrollment;
    /**
     * onToggle and onSelect each take one argument, while the other seven callbacks take none.
     */
    public final Function1 onToggle;
    public final Function1 onSelect;
    public final Function0 onCancel;
    public final Function0 onRetry;
    public final Function0 onConsent;
    public final Function0 onDismiss;
    public final Function0 onBack;
    public final Function0 onOpen;
    public final int changed;

    public ResumeLambda(VoiceSettingsUiState state, Function0 onOpenEnrollment, Function1 onToggle, Function1 onSelect, Function0 onCancel, Function0 onRetry, Function0 onConsent, Function0 onDismiss, Function0 onBack, Function0 onOpen, int changed) {
        this.state = state;
        this.onOpenEnrollment = onOpenEnrollment;
        this.onToggle = onToggle;
        this.onSelect = onSelect;
        this.onCancel = onCancel;
        this.onRetry = onRetry;
        this.onConsent = onConsent;
        this.onDismiss = onDismiss;
        this.onBack = onBack;
        this.onOpen = onOpen;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Uses the captured flags with the low bit set, not the incoming argument, so each restart
        // carries the same information about changed arguments as the first call.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        VoiceprintSettingsKt.voiceSettingsScreen(this.state, this.onOpenEnrollment, this.onToggle, this.onSelect, this.onCancel, this.onRetry, this.onConsent, this.onDismiss, this.onBack, this.onOpen, composer, flags);
        return Unit.INSTANCE;
    }
}
