package app.ui3;

import java.util.concurrent.atomic.AtomicLong;

import app.chat.ChatViewModel;
import app.chat.WarmupJob;
import app.chat.FunctionDispatch;

/**
 * Callback that starts one chat view model action chosen by kind.
 */
public final class RetryAction implements jc.a_2 {
    public final int kind;
    public final ChatViewModel viewModel;

    public RetryAction(ChatViewModel chatViewModel, int i) {
        this.kind = i;
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Starts WarmupJob in the view model's scope with the default context and start
                // mode, and does not wait for it to finish.
                Bd.F_2.A(androidx.lifecycle.Z_2.j(viewModel), null, null, new WarmupJob(viewModel, null), 3);
                return Vb.r_2.a;
            case 1:
                viewModel.refresh();
                return Vb.r_2.a;
            case 2:
                // Kinds 2 and 3 both clear the pending state in the same way.
                viewModel.pendingState.l(null);
                return Vb.r_2.a;
            case 3:
                viewModel.pendingState.l(null);
                return Vb.r_2.a;
            case 4:
                AtomicLong atomicLong = ChatViewModel.idSequence;
                viewModel.dispatch(new FunctionDispatch(7));
                return Vb.r_2.a;
            default:
                // Any kind above 4 retries with the fixed reason home_more_retry.
                viewModel.retry("home_more_retry");
                return Vb.r_2.a;
        }
    }
}
