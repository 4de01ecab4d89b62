/*
 * No-argument callback that runs one ChatViewModel action chosen by kind. Kind 0 launches a
 * WarmupJob, 1 refreshes, 2 and 3 both clear the error state, 4 loads more threads, and any other
 * kind schedules a debounced list refresh.
 */
package app.ui3;

import java.util.concurrent.atomic.AtomicLong;

import app.chat.ChatViewModel;
import app.chat.WarmupJob;
import app.chat.FunctionDispatch;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class RetryAction implements Function0<Object> {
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
                // The job is launched in the view model's scope with the default start, so it
                // begins immediately and is cancelled when that scope is cleared.
                BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WarmupJob(viewModel, null));
                return Unit.INSTANCE;
            case 1:
                viewModel.refresh();
                return Unit.INSTANCE;
            case 2:
                // Storing null in the error state removes the current error.
                viewModel.getErrorState().setValue(null);
                return Unit.INSTANCE;
            case 3:
                viewModel.getErrorState().setValue(null);
                return Unit.INSTANCE;
            case 4:
                AtomicLong atomicLong = ChatViewModel.idSequence;
                viewModel.loadMoreThreads();
                return Unit.INSTANCE;
            default:
                // The key passed to scheduleDebounced identifies this request to the refresh
                // coordinator.
                viewModel.getListRefreshCoordinator().scheduleDebounced("home_more_retry");
                return Unit.INSTANCE;
        }
    }
}
