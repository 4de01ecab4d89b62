package app.auth2;

/**
 * A coroutine body that runs one step against the login UI state; L$0 holds the scope passed to k.
 */
public final class PasswordEntryEffect extends bc.i_2 implements jc.n_2 {
    public Object L$0;
    public final O0.a0_2 $uiState;
    public final f1.r_2 $secureController;

    public PasswordEntryEffect(O0.a0_2 uiState, f1.r_2 secureController, Zb.d_2 continuation) {
        super(2, continuation);
        this.$uiState = uiState;
        this.$secureController = secureController;
    }

    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        Bd.B_2 coroutineScope = (Bd.B_2) scopeArg;
        // Each invoke builds a fresh copy through k and runs it, so L$0 on this instance is left
        // as it was.
        PasswordEntryEffect passwordEntryEffect = (PasswordEntryEffect) k((Zb.d_2) continuationArg, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        passwordEntryEffect.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object scope) {
        PasswordEntryEffect passwordEntryEffect = new PasswordEntryEffect(this.$uiState, this.$secureController, continuation);
        passwordEntryEffect.L$0 = scope;
        return passwordEntryEffect;
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        Bd.B_2 coroutineScope = (Bd.B_2) this.L$0;
        float base = LoginDimens.base;
        // The secure controller is called only while the step is PASSWORD_ENTRY; at any other step
        // this does nothing.
        if (((LoginUiState) this.$uiState.getValue()).step == AuthStep.PASSWORD_ENTRY) {
            final f1.r_2 secureController = this.$secureController;
            try {
                f1.r_2.b(secureController);
            } catch (Throwable failure) {
                // the failure is wrapped and otherwise ignored
                V6.g_2.e(failure);
            }
        }
        return Vb.r_2.a;
    }
}
