package app.voice5;

/**
 * Restart body for recording content (variant 0) or the enrollment icon (other values).
 */
public final class StateComposable implements jc.n_2 {
    public final int variant;
    public final ApiResult state;

    /**
     * The changed value is accepted but not kept; restarts always pass fixed flags of 1.
     */
    public StateComposable(ApiResult state, int changed, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O0.p_2 composer = (O0.p_2) composerArg;
        ((Integer) changedArg).getClass();
        switch (this.variant) {
            case 0:
                {
                    int flags = O0.b_2.K(1);
                    VoiceprintSettingsKt.recordingContent(this.state, composer, flags);
                    break;
                }
            default:
                {
                    int flags = O0.b_2.K(1);
                    VoiceprintSettingsKt.enrollmentIcon(this.state, composer, flags);
                    break;
                }
        }
        return Vb.r_2.a;
    }
}
