package app.cytalio;

import app.diagnostics.AppLogger;
import java.util.concurrent.CancellationException;

/**
 * Runs a cache read and turns any failure into a null result.
 */
public final class ListCacheReader extends bc.i_2 implements jc.n_2 {
    public final jc.a_2 block;

    public ListCacheReader(jc.a_2 block, Zb.d_2 completion) {
        super(2, completion);
        this.block = block;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Bd.B_2 coroutineScope = (Bd.B_2) value;
        return ((ListCacheReader) k((Zb.d_2) completion, coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new ListCacheReader(this.block, completion);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        try {
            return this.block.invoke();
        } catch (CancellationException e) {
            throw e;
        } catch (Exception e) {
            // Other exceptions are only logged, and the caller gets null in place of a value.
            AppLogger.warnCache(null, "qbot list_cache=read_failed");
            return null;
        }
    }
}
