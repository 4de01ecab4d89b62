/*
 * Resumption frame for ChatViewModel.awaitRunner, holding a saved view model, a timestamp, the
 * result and the state label. On resume it records the result, sets the label's top bit and calls
 * awaitRunner again with a null first argument and itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunnerContinuation extends ContinuationImpl {
    public ChatViewModel savedViewModel;
    public long timestamp;
    public Object result;
    public int label;
    public final ChatViewModel viewModel;

    public RunnerContinuation(ChatViewModel viewModel, ContinuationImpl completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= 0x80000000;
        return viewModel.awaitRunner(null, this);
    }
}
