package app.session;

import app.core2.HashCombiner;
import app.diagnostics.AppLogger;

import java.util.concurrent.CancellationException;

public final class SnapshotReadTask extends bc.i_2 implements jc.n_2 {
    public final DynamicConfigSync store;
    public final String key;

    public SnapshotReadTask(final DynamicConfigSync store, final String key, final Zb.d_2 completion) {
        super(2, completion);
        this.store = store;
        this.key = key;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        final Bd.B_2 coroutineScope = (Bd.B_2) scope;
        return ((SnapshotReadTask)this.k((Zb.d_2)completion, coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(final Zb.d_2 continuation, final Object value) {
        return new SnapshotReadTask(this.store, this.key, continuation);
    }

    @Override
    public final Object n(final Object result) {
        final DynamicConfigSync config = this.store;
        // Rethrows any failure carried in result before touching the store.
        V6.g_2.H(result);
        try {
            final String string = config.store.getString("qcs.dynamic.snapshot.v1");
            // Synced is set once the read returns, even if decoding then fails.
            config.synced = true;
            return config.jsonAdapter.decode(string, this.key);
        }
        catch (CancellationException cause) {
            throw cause;
        }
        catch (Exception ex) {
            final String s = HashCombiner.describeFailure(ex, "qcs_dynamic stage=cache_read_failed error_type=", "message");
            AppLogger.delegate.warn("App.Network", s, null);
            return null;
        }
    }
}
