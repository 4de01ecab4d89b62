package app.ui3;

import app.chat.ui.SessionRequest;

/**
 * Suspend block whose only work is calling flush on the stored request. k builds a new instance
 * per run with the same request.
 */
public final class FlushSuspendLambda extends bc.i_2 implements jc.n_2 {
    public final SessionRequest store;

    public FlushSuspendLambda(SessionRequest sessionRequest, Zb.d_2 continuation) {
        super(2, continuation);
        this.store = sessionRequest;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FlushSuspendLambda) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new FlushSuspendLambda(this.store, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // Runs once per invocation with no suspension point, so repeated launches flush
        // repeatedly.
        this.store.flush();
        return Vb.r_2.a;
    }
}
