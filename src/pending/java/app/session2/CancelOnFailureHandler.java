package app.session2;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;

/**
 * Cancels the wrapped call when it completes with a cancellation.
 */
public final class CancelOnFailureHandler implements Function1 {
    public final int mode;
    public final Call job;

    public CancelOnFailureHandler(Call job, int mode) {
        this.mode = mode;
        this.job = job;
    }

    /**
     * Both modes behave the same: only a CancellationException calls d on the job, any other
     * throwable or null is ignored.
     */
    @Override
    public final Object invoke(Object value) {
        int mode = this.mode;
        Throwable error = (Throwable) value;
        switch (mode) {
            case 0:
                if (error instanceof CancellationException) {
                    this.job.cancel();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                if (error instanceof CancellationException) {
                    this.job.cancel();
                }
                return Unit.INSTANCE;
        }
    }
}
