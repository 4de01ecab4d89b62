package app.auth2;

/**
 * Suspend block that resets the login screen state without touching any other field.
 */
public final class ClearStateCoroutine extends bc.i_2 implements jc.n_2 {
    public final LoginViewModel2 owner;

    public ClearStateCoroutine(LoginViewModel2 loginViewModel2, Zb.d_2 continuation) {
        super(2, continuation);
        this.owner = loginViewModel2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearStateCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ClearStateCoroutine(owner, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // Shared state may be updated concurrently, so a plain set could drop another writer's
        // change.
        Ed.C0_2 uiState = owner.uiState;
        Object value;
        // Retry until the reset copy replaces the current state atomically
        while (!uiState.k(value = uiState.getValue(), LoginScreenState.copy((LoginScreenState) value, null, false, false, null, null, null, false, false, 507))) {}
        return Vb.r_2.a;
    }
}
