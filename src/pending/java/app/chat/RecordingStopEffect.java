package app.chat;

/**
 * Reports a capture failure, but only if the controller is still on the generation this effect was
 * started for.
 */
public final class RecordingStopEffect extends bc.i_2 implements jc.n_2 {
    public final long recordingId;
    public final VoiceRecordingController viewModel;

    public RecordingStopEffect(long recordingId, VoiceRecordingController viewModel, Zb.d_2 continuation) {
        super(2, continuation);
        this.recordingId = recordingId;
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((RecordingStopEffect) k((Zb.d_2) continuation, (Bd.B_2) coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public Zb.d_2 k(Zb.d_2 continuation, Object coroutineScope) {
        return new RecordingStopEffect(this.recordingId, this.viewModel, continuation);
    }

    @Override
    public Object n(Object result) {
        V6.g_2.H(result);
        long id = this.recordingId;
        VoiceRecordingController vm = this.viewModel;
        // A mismatched id means a newer recording replaced this one, so the stale effect does
        // nothing.
        if (id == vm.generation) {
            vm.reportCaptureFailure();
        }
        return Vb.r_2.a;
    }
}
