package app.chat;

/**
 * Tears down a capture after an error, but only if it is still the current capture.
 */
public final class ResetStateCoroutine extends bc.i_2 implements jc.n_2 {
    public final long expected;
    public final Throwable $e;
    public final O0.a0_2 $currentCaptureId$delegate;
    public final O0.a0_2 $message$delegate;
    public final O0.a0_2 $level$delegate;
    public final O0.a0_2 $pending$delegate;
    public final O0.a0_2 $onError$delegate;
    public final O0.a0_2 $onFinal$delegate;

    public ResetStateCoroutine(long j, Throwable th, O0.a0_2 mutableState, O0.a0_2 mutableState2,
            O0.a0_2 mutableState3, O0.a0_2 mutableState4, O0.a0_2 mutableState5,
            O0.a0_2 mutableState6, Zb.d_2 continuation) {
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
    public final Zb.d_2 k(Zb.d_2 completion, Object obj) {
        return new ResetStateCoroutine(expected, $e, $currentCaptureId$delegate, $message$delegate,
                $level$delegate, $pending$delegate, $onError$delegate, $onFinal$delegate, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetStateCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        // A newer capture id means this error is stale, so it leaves the current state untouched.
        if (expected == ByteImageComposable.getCaptureId($currentCaptureId$delegate)) {
            O0.a0_2 mutableState = $message$delegate;
            // Does nothing when no controller is held, so a repeat run reports the error only
            // once.
            if ((AudioCaptureController) mutableState.getValue() != null) {
                AudioCaptureController audioCaptureController = (AudioCaptureController) mutableState.getValue();
                if (audioCaptureController != null) {
                    audioCaptureController.stop();
                }
                // Clears the controller, level and pending value before reporting, so callbacks
                // see the reset state.
                mutableState.setValue(null);
                ByteImageComposable.setLevel(0.0f, $level$delegate);
                $pending$delegate.setValue(null);
                ((jc.k_2) $onError$delegate.getValue()).invoke($e);
                ((jc.a_2) $onFinal$delegate.getValue()).invoke();
            }
        }
        return Vb.r_2.a;
    }
}
