package app.auth2;

/**
 * Coroutine step that applies the initial codeSent flag and the initial step value. They are
 * written in that order.
 */
public final class ApplyInitialState extends bc.i_2 implements jc.n_2 {
    public final boolean $mode;
    public final int $secondsRemaining;
    public final O0.a0_2 $codeSent;
    public final O0.g0_2 $currentStepState;


    public ApplyInitialState(boolean mode, int initialCooldown, O0.a0_2 codeSent, O0.g0_2 currentStepState, Zb.d_2 continuation) {
        super(2, continuation);
        this.$mode = mode;
        this.$secondsRemaining = initialCooldown;
        this.$codeSent = codeSent;
        this.$currentStepState = currentStepState;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        return ((ApplyInitialState) k((Zb.d_2) p2, (Bd.B_2) p)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ApplyInitialState(this.$mode, this.$secondsRemaining, this.$codeSent, this.$currentStepState, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        float currentStep = LoginScreen.SectionSpacing;
        O0.a0_2 codeSent = this.$codeSent;
        Boolean valueOf = this.$mode;
        codeSent.setValue(valueOf);
        // The int cooldown is written as the step value. For example, 60 stores 60.
        this.$currentStepState.h(this.$secondsRemaining);
        return Vb.r_2.a;
    }
}
