package app.timing;

import app.session2.DelayedFetchContinuation;
import app.session2.ObserveContinuation;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.DelayKt;

/**
 * Waits on the caller's coroutine: delay for the given time, observe for the delayer's own interval. Their frames are
 * DelayedFetchContinuation and ObserveContinuation, which re-enter these static forms when the wait ends.
 */
public final class Delayer {
    public final long intervalMillis;

    public Delayer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public static Object delay(Delayer delayer, long millis, Object unused, Continuation<? super Unit> continuation) {
        DelayedFetchContinuation frame;
        if (continuation instanceof DelayedFetchContinuation
                && (((DelayedFetchContinuation) continuation).state & Integer.MIN_VALUE) != 0) {
            frame = (DelayedFetchContinuation) continuation;
            frame.state -= Integer.MIN_VALUE;
        } else {
            frame = new DelayedFetchContinuation(delayer, (ContinuationImpl) continuation);
        }
        int label = frame.state;
        frame.state = 1;
        return await(label, frame.result, millis, frame);
    }

    public static Object observe(Delayer delayer, Continuation<? super Unit> continuation) {
        ObserveContinuation frame;
        if (continuation instanceof ObserveContinuation
                && (((ObserveContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (ObserveContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new ObserveContinuation(delayer, (ContinuationImpl) continuation);
        }
        int label = frame.label;
        frame.L$0 = delayer;
        frame.label = 1;
        return await(label, frame.result, delayer.intervalMillis, frame);
    }

    /** Label 0 starts the wait on [frame]; label 1 is its resumption, which ends it. */
    private static Object await(int label, Object result, long millis, Continuation<? super Unit> frame) {
        if (label != 0 && label != 1) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        ResultKt.throwOnFailure(result);
        if (label == 0) {
            Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            if (DelayKt.delay(millis, frame) == suspended) {
                return suspended;
            }
        }
        return Unit.INSTANCE;
    }
}
