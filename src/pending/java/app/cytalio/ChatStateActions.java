package app.cytalio;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;

/**
 * Zero-argument callbacks over one TaskQueryController; variant selects the action and the return
 * type differs per case.
 */
public final class ChatStateActions implements Function0 {
    public final int variant;
    public final TaskQueryController taskQuery;

    public ChatStateActions(TaskQueryController controller, int index) {
        super();
        this.variant = index;
        this.taskQuery = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // True only when started, visible, the request is active, not busy and has no
                // pending value; reads current state each time.
                boolean ready = this.taskQuery.started
                        && this.taskQuery.visible
                        && ((LoadRequest)
                        this.taskQuery.stateHolder.$$delegate_0.getValue()).active
                        && !((LoadRequest)
                        this.taskQuery.stateHolder.$$delegate_0.getValue()).busy
                        && ((LoadRequest)
                        this.taskQuery.stateHolder.$$delegate_0.getValue()).pending == null;
                return ready;
            }
            case 1: {
                TaskQueryController.startLoad$default(this.taskQuery, this.taskQuery.forceRefresh, 6);
                return Unit.INSTANCE;
            }
            // Copies the current request with the given mask to clear fields, then notifies the
            // cancel callback after the state update.
            case 2: {
                StateFlowImpl mutableState = this.taskQuery.mutableState;
                LoadRequest request =
                        LoadRequest.copy$default(
                                (LoadRequest) this.taskQuery.stateHolder.$$delegate_0.getValue(),
                                (List) null,
                                (List) null,
                                false,
                                (List) null,
                                false,
                                false,
                                false,
                                false,
                                (String) null,
                                false,
                                (String) null,
                                false,
                                (String) null,
                                false,
                                30719);
                mutableState.updateState(null, request);
                this.taskQuery.onCancel.invoke();
                return Unit.INSTANCE;
            }
            case 3: {
                // Returns TRUE so the caller can treat the event as handled.
                TaskQueryController.startLoad$default(this.taskQuery, this.taskQuery.forceRefresh, 2);
                return Boolean.TRUE;
            }
            // Order matters: the in-flight load is cancelled and filters reset before the state is
            // copied, so the copy picks up the empty filter list.
            case 4: {
                this.taskQuery.cancelLoad();
                this.taskQuery.forceRefresh = false;
                this.taskQuery.trackedFilters = EmptyList.INSTANCE;
                StateFlowImpl mutableState = this.taskQuery.mutableState;
                LoadRequest request =
                        LoadRequest.copy$default(
                                (LoadRequest) this.taskQuery.stateHolder.$$delegate_0.getValue(),
                                (List) null,
                                (List) null,
                                false,
                                this.taskQuery.trackedFilters,
                                false,
                                false,
                                false,
                                false,
                                "",
                                false,
                                (String) null,
                                false,
                                "",
                                false,
                                18831);
                mutableState.updateState(null, request);
                // Starts a fresh load without forced refresh after the reset.
                TaskQueryController.startLoad$default(this.taskQuery, false, 7);
                return Unit.INSTANCE;
            }
            default: {
                ReadonlyStateFlow stateHolder = this.taskQuery.stateHolder;
                // A queued but unfinished request keeps the forced-refresh setting; otherwise a
                // plain load starts.
                if (((LoadRequest)
                        stateHolder.$$delegate_0.getValue()).queued && !((LoadRequest) stateHolder.$$delegate_0.getValue()).finished) {
                    TaskQueryController.startLoad$default(
                            this.taskQuery, this.taskQuery.forceRefresh, 2);
                } else {
                    TaskQueryController.startLoad$default(this.taskQuery, false, 5);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
