/*
 * Callback whose kind picks one of two actions on its owner. Kind 0 returns the owner's lazily
 * computed enabled flag. Any other kind flushes all native logs and then the diagnostic log store.
 */
package app.diagnostics;

import bq.log;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LazyInvoker implements Function0<Object> {
    public final int kind;
    public final ConfigHolder owner;
    public LazyInvoker(ConfigHolder owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    Boolean val = (Boolean) this.owner.enabledLazy.getValue();
                    return val;
                }
            default: {
                try {
                    log.force_flush_all_logs();
                } catch (Throwable t) {
                    // A failure in the native flush is caught and discarded, so the store flush
                    // below still runs.
                    ResultKt.createFailure(t);
                }

                DiagnosticLogStore.flush(this.owner.flushTarget);
                return Unit.INSTANCE;
            }
        }
    }
}
