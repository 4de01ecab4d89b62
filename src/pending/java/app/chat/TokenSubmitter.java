package app.chat;

import app.navigation.NavigationController;

/**
 * Coroutine that applies a token once it is present.
 */
public final class TokenSubmitter extends bc.i_2 implements jc.n_2 {

    public final String token;
    public final DeviceSettingsStore session;
    public final NavigationController submitter;

    public TokenSubmitter(String token, DeviceSettingsStore session, NavigationController submitter, Zb.d_2 continuation) {
        this.token = token;
        this.session = session;
        this.submitter = submitter;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((TokenSubmitter)this.k((Zb.d_2)cont, (Bd.B_2)scope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object value) {
        return new TokenSubmitter(this.token, this.session, this.submitter, continuation);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        // A null token does nothing, so the status code stays as it was.
        if (this.token != null) {
            // The status code is cleared before the title is set, so old status is not shown
            // beside the new token.
            this.session.setStatusCode(null);
            this.submitter.setTitle(this.token);
        }
        return Vb.r_2.a;
    }
}
