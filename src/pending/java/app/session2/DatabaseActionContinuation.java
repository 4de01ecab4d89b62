package app.session2;

import com.alnevio.mobile.data.local.AlnevioDatabase;

/**
 * Database callback whose body only checks the result and reports success.
 */
public final class DatabaseActionContinuation extends bc.i_2 implements jc.n_2 {
    @Override
    public final Object invoke(Object database, Object continuation) {
        AlnevioDatabase alnevioDatabase = (AlnevioDatabase) database;
        ((DatabaseActionContinuation) k((Zb.d_2) continuation, alnevioDatabase)).n(Vb.r_2.a);
        return Boolean.TRUE;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new DatabaseActionContinuation(2, completion);
    }

    @Override
    public final Object n(Object obj) {
        // Rethrows if the incoming result carries a failure; otherwise the action always reports
        // true.
        V6.g_2.H(obj);
        return Boolean.TRUE;
    }

    public DatabaseActionContinuation(int arity, Zb.d_2 completion) {
        super(arity, completion);
    }
}
