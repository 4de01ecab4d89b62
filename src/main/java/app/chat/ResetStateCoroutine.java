/*
 * Tears down an audio capture after an error, but only if the capture that failed is still the
 * current one. The expected id is compared with the id held in the current-capture state, so a
 * coroutine launched for an older capture finds a mismatch and does nothing. On a match with a
 * controller still present, it stops the controller and clears the controller, level and pending
 * states. It then hands the error to the onError callback and calls onFinal.
 */
package app.chat;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class ResetStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long expected;
    public final Throwable $e;
    public final MutableState $currentCaptureId$delegate;
    public final MutableState $message$delegate;
    public final MutableState $level$delegate;
    public final MutableState $pending$delegate;
    public final MutableState $onError$delegate;
    public final MutableState $onFinal$delegate;

    public ResetStateCoroutine(long j, Throwable th, MutableState mutableState, MutableState mutableState2,
            MutableState mutableState3, MutableState mutableState4, MutableState mutableState5,
            MutableState mutableState6, Continuation continuation) {
        super(2, continuation);
        this.expected = j;
        this.$e = th;
        this.$currentCaptureId$delegate = mutableState;
        this.$message$delegate = mutableState2;
        this.$level$delegate = mutableState3;
        this.$pending$delegate = mutableState4;
        this.$onError$delegate = mutableState5;
        this.$onFinal$delegate = mutableState6;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ResetStateCoroutine(expected, $e, $currentCaptureId$delegate, $message$delegate,
                $level$delegate, $pending$delegate, $onError$delegate, $onFinal$delegate, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetStateCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        if (expected == ByteImageComposable.getCaptureId($currentCaptureId$delegate)) {
            MutableState mutableState = $message$delegate;
            // With no controller stored, nothing is stopped or cleared and neither callback runs.
            if ((AudioCaptureController) mutableState.getValue() != null) {
                AudioCaptureController audioCaptureController = (AudioCaptureController) mutableState.getValue();
                if (audioCaptureController != null) {
                    audioCaptureController.stop();
                }
                // State is cleared here and in the next two lines before the callbacks run, so
                // they observe the reset values; the callbacks themselves are read from their
                // states at call time, so the latest stored lambdas are the ones called.
                mutableState.setValue(null);
                ByteImageComposable.setLevel(0.0f, $level$delegate);
                $pending$delegate.setValue(null);
                ((Function1) $onError$delegate.getValue()).invoke($e);
                ((Function0) $onFinal$delegate.getValue()).invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
