/*
 * Zero-argument actions over one TaskQueryController, chosen by variant: 0 reports whether a load
 * may start, 1 and 3 call loadBoard with the current forceRefresh, 2 turns querying off and fires
 * onCancel, 4 resets to a clean first page and reloads, and any other value either retries a
 * pending refresh or calls loadBoard(false, true, false).
 */
package app.cytalio;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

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
                // True only when the controller is started and visible and its LoadRequest is
                // enabled, not loading and has no error; any one failing check makes it false.
                boolean ready = this.taskQuery.started
                        && this.taskQuery.visible
                        && ((LoadRequest)
                        this.taskQuery.stateHolder.getValue()).getEnabled()
                        && !((LoadRequest)
                        this.taskQuery.stateHolder.getValue()).getLoading()
                        && ((LoadRequest)
                        this.taskQuery.stateHolder.getValue()).getError() == null;
                return ready;
            }
            case 1: {
                this.taskQuery.loadBoard(this.taskQuery.forceRefresh, false, false);
                return Unit.INSTANCE;
            }
            case 2: {
                MutableStateFlow mutableState = this.taskQuery.mutableState;
                LoadRequest request =
                        TaskBoardRequestKt.withoutQuerying(
                                (LoadRequest) this.taskQuery.stateHolder.getValue());
                // The state is replaced before onCancel is invoked.
                mutableState.setValue(request);
                this.taskQuery.onCancel.invoke();
                return Unit.INSTANCE;
            }
            case 3: {
                this.taskQuery.loadBoard(this.taskQuery.forceRefresh, false, true);
                // Unlike the other loading variants, this one returns Boolean.TRUE rather than
                // Unit.
                return Boolean.TRUE;
            }
            case 4: {
                // Order: the running load is cancelled, forceRefresh and trackedFilters are
                // cleared, the request is reset to its first page, and only then does a non-forced
                // load start.
                this.taskQuery.cancelLoad();
                this.taskQuery.forceRefresh = false;
                this.taskQuery.trackedFilters = EmptyList.INSTANCE;
                MutableStateFlow mutableState = this.taskQuery.mutableState;
                LoadRequest request =
                        TaskBoardRequestKt.firstPage(
                                (LoadRequest) this.taskQuery.stateHolder.getValue());
                mutableState.setValue(request);
                this.taskQuery.loadBoard(false, false, false);
                return Unit.INSTANCE;
            }
            default: {
                StateFlow stateHolder = this.taskQuery.stateHolder;
                // A pending refresh with no load running is retried with the current forceRefresh;
                // otherwise, for example while a load is already running, loadBoard gets (false,
                // true, false).
                if (((LoadRequest)
                        stateHolder.getValue()).getPendingRefresh() && !((LoadRequest) stateHolder.getValue()).getLoading()) {
                    this.taskQuery.loadBoard(
                            this.taskQuery.forceRefresh, false, true);
                } else {
                    this.taskQuery.loadBoard(false, true, false);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
