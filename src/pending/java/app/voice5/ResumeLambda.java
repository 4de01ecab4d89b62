package app.voice5;

/**
 * Restart body that redraws the whole voice settings screen with the same arguments when
 * recomposition asks.
 */
public final class ResumeLambda implements jc.n_2 {
    public final VoiceSettingsUiState state;
    public final jc.a_2 onOpenEnrollment;
    public final jc.k_2 onToggle;
    public final jc.k_2 onSelect;
    public final jc.a_2 onCancel;
    public final jc.a_2 onRetry;
    public final jc.a_2 onConsent;
    public final jc.a_2 onDismiss;
    public final jc.a_2 onBack;
    public final jc.a_2 onOpen;
    public final int changed;

    public ResumeLambda(VoiceSettingsUiState state, jc.a_2 onOpenEnrollment, jc.k_2 onToggle, jc.k_2 onSelect, jc.a_2 onCancel, jc.a_2 onRetry, jc.a_2 onConsent, jc.a_2 onDismiss, jc.a_2 onBack, jc.a_2 onOpen, int changed) {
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
        O0.p_2 composer = (O0.p_2) composerArg;
        ((Integer) changedArg).getClass();
        // Setting bit 1 forces the restarted call to be treated as changed before the flags are
        // converted.
        int flags = O0.b_2.K(this.changed | 1);
        // Argument order must match voiceSettingsScreen exactly; many share one type, so a swap
        // would compile unnoticed.
        VoiceprintSettingsKt.voiceSettingsScreen(this.state, this.onOpenEnrollment, this.onToggle, this.onSelect, this.onCancel, this.onRetry, this.onConsent, this.onDismiss, this.onBack, this.onOpen, composer, flags);
        return Vb.r_2.a;
    }
}
