package app.auth2;

/**
 * Coroutine step that resets the step to 0 when the trigger was not pressed and remember-me is
 * off. In every other case the step is left unchanged.
 */
public final class ResetProgressIfUnchecked extends bc.i_2 implements jc.n_2 {
    public final boolean $triggerPress;
    public final O0.a0_2 $rememberMeState;
    public final O0.f0_2 $currentStepState;

    public ResetProgressIfUnchecked(boolean triggerPress, O0.a0_2 rememberMeState, O0.f0_2 currentStepState, Zb.d_2 continuation) {
        super(2, continuation);
        this.$triggerPress = triggerPress;
        this.$rememberMeState = rememberMeState;
        this.$currentStepState = currentStepState;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        return ((ResetProgressIfUnchecked) k((Zb.d_2) p2, (Bd.B_2) p)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ResetProgressIfUnchecked(this.$triggerPress, this.$rememberMeState, this.$currentStepState, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        if (!this.$triggerPress) {
            float loginButtonHeight = LoginScreen.SectionSpacing;
            if (!((Boolean) this.$rememberMeState.getValue()).booleanValue()) {
                this.$currentStepState.h(0.0f);
            }
        }
        return Vb.r_2.a;
    }
}
