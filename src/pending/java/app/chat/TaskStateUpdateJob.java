package app.chat;

/**
 * Two-argument suspend job that publishes whether the boot state is still unfinished.
 */
public final class TaskStateUpdateJob extends bc.i_2
        implements jc.n_2 {
    public final CloudSandboxBootUiState state;
    public final O0.a0_2 stateOutput;

    public TaskStateUpdateJob(CloudSandboxBootUiState state,
            O0.a0_2 stateOutput, Zb.d_2 continuation) {
        this.state = state;
        this.stateOutput = stateOutput;
        super(2, continuation);
    }

    @Override
    @SuppressWarnings("UNUSED_PARAMETER")
    public Object invoke(Object scope,
            Object $completion) {
        return ((TaskStateUpdateJob) k((Zb.d_2) $completion, (Bd.B_2) scope)).n(Vb.r_2.a);
    }

    @Override
    public Zb.d_2 k(Zb.d_2 $completion,
            Object value) {
        // Builds a fresh copy per call so each run has its own continuation.
        return new TaskStateUpdateJob(state, stateOutput,
                $completion);
    }

    @Override
    public Object n(Object value) {
        V6.g_2.H(value);
        // True for every status except COMPLETED, including any status added later.
        boolean description = !(state.status == TaskStatus.COMPLETED);
        float inset = TaskStatusMetrics.inset;
        Boolean b = Boolean.valueOf(description);
        stateOutput.setValue(b);
        return Vb.r_2.a;
    }
}
