package app.session;

import app.core2.HashCombiner;
import app.diagnostics.AppLogger;

public final class SnapshotWriteTask extends bc.i_2 implements jc.n_2 {
    public final DynamicConfigSync store;
    public final QcsCacheRecord entry;

    public SnapshotWriteTask(final DynamicConfigSync store, final QcsCacheRecord entry, final Zb.d_2 completion) {
        super(2, completion);
        this.store = store;
        this.entry = entry;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        final Bd.B_2 coroutineScope = (Bd.B_2) scope;
        return ((SnapshotWriteTask)this.k((Zb.d_2)completion, coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(final Zb.d_2 continuation, final Object value) {
        return new SnapshotWriteTask(this.store, this.entry, continuation);
    }

    @Override
    public final Object n(final Object result) {
        // Rethrows a failure carried in result before encoding.
        V6.g_2.H(result);
        try {
            // Encoding failures are logged and give null instead of throwing.
            return this.store.jsonAdapter.encode(this.entry);
        }
        catch (Exception ex) {
            final String s = HashCombiner.describeFailure(ex, "qcs_dynamic stage=cache_encode_failed error_type=", "message");
            AppLogger.delegate.warn("App.Network", s, null);
            return null;
        }
    }
}
