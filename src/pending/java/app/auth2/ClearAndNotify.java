package app.auth2;

import app.navigation.NavigationController;

/**
 * Coroutine step that sets the store title and then calls onDone. When the message is null it does
 * neither.
 */
public final class ClearAndNotify extends bc.i_2 implements jc.n_2 {
    public final jc.a_2 $onDone;
    public final NavigationController $store;
    public final String $message;

    public ClearAndNotify(String message, NavigationController store, jc.a_2 onDone, Zb.d_2 continuation) {
        super(2, continuation);
        this.$message = message;
        this.$store = store;
        this.$onDone = onDone;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        // Creates a new instance for the continuation and runs it at once with Unit.
        return ((ClearAndNotify) k((Zb.d_2) p2, (Bd.B_2) p)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ClearAndNotify(this.$message, this.$store, this.$onDone, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        String msg = this.$message;
        if (msg != null) {
            this.$store.setTitle(msg);
            this.$onDone.invoke();
        }
        return Vb.r_2.a;
    }
}
