package app.ui3;


import kotlinx.coroutines.Job;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

/**
 * An effect cleanup action; mode chooses what is released from the held state. (Modes 2, 3, 5 and 6, over a web
 * view, temp file and composer state that no file holds, stand in DisposeAction_uncalled.java.)
 */
public final class DisposeAction implements DisposableEffectResult {
    public final int mode;
    public final MutableState state;

    public DisposeAction(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final void dispose() {
        switch (this.mode) {
            case 0:
                {
                    Job job = (Job) this.state.getValue();
                    if (job != null) {
                        // Cancels the job with a null cause. Modes 0 and 1 leave the state value
                        // as it is.
                        job.cancel(null);
                    }
                    return;
                }
            case 1:
                {
                    Job job = (Job) this.state.getValue();
                    if (job != null) {
                        job.cancel(null);
                    }
                    return;
                }
            case 4:
                {
                    MutableState state = this.state;
                    Job job = (Job) state.getValue();
                    if (job != null) {
                        job.cancel(null);
                    }
                    // Clearing the state after cancelling means later readers never see a
                    // cancelled job.
                    state.setValue(null);
                    return;
                }
            default:
                throw new IllegalArgumentException("DisposeAction mode " + this.mode);
        }
    }
}
