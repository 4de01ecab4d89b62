package app.chat;

/**
 * Sets the pending prompt to the item only when the controller is still on this generation, is
 * recording, and has a pending job.
 */
public final class RecordingSelectionEffect extends bc.i_2 implements jc.n_2 {
    public final long id;
    public final VoiceRecordingController viewModel;
    public final AudioFeatures item;

    public RecordingSelectionEffect(long id, VoiceRecordingController viewModel, AudioFeatures item, Zb.d_2 continuation) {
        super(2, continuation);
        this.id = id;
        this.viewModel = viewModel;
        this.item = item;
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return ((RecordingSelectionEffect) k((Zb.d_2) continuation, (Bd.B_2) coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public Zb.d_2 k(Zb.d_2 continuation, Object coroutineScope) {
        return new RecordingSelectionEffect(this.id, this.viewModel, this.item, continuation);
    }

    @Override
    public Object n(Object result) {
        V6.g_2.H(result);
        long id = this.id;
        VoiceRecordingController vm = this.viewModel;
        // The generation check drops results from an earlier recording.
        if (id == vm.generation && vm.getStatus() == VoiceInputState.Recording) {
            // Without a pending job the item is discarded rather than stored.
            boolean active = vm.pendingJob != null;
            if (active) {
                vm.pendingPrompt.setValue(this.item);
            }
        }
        return Vb.r_2.a;
    }
}
