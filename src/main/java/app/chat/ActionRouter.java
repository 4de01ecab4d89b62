/*
 * Runs one of several chat-screen actions against the chat view model and one Compose
 * MutableState, with the action picked by the branch fixed at construction. The held value's type
 * depends on the branch. Branch 0 reads a set of strings, branch 2 writes a Boolean, and branches
 * 4, 6, 7 and any branch outside 0–8 read a SessionScope. Every branch returns Unit.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.auth.AuthState;
import app.auth3.AuthSessionManager;
import app.model.SessionScope;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ActionRouter implements Function0 {
    /**
     * Branches 3, 5 and 8 run the same toggle. Branches 4, 6, 7 and any value outside 0–8,
     * negatives included, run the same scope selection.
     */
    public final int branch;
    public final ChatViewModel viewModel;
    /**
     * The one state every branch works on. Its value must match the cast each branch makes, or
     * invoke throws ClassCastException.
     */
    public final MutableState stateHolder;

    public ActionRouter(ChatViewModel viewModel, MutableState stateHolder, int branch) {
        this.branch = branch;
        this.viewModel = viewModel;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        int branch = this.branch;
        Unit result = Unit.INSTANCE;
        MutableState stateHolder = this.stateHolder;
        ChatViewModel viewModel = this.viewModel;

        switch (branch) {
            case 0:
                // Flips "automation" in the held set and hands the new set to the view model,
                // leaving the state itself unchanged. For example, {"automation", "x"} gives
                // {"x"}, and {"x"} gives {"x", "automation"}.
                viewModel.setSelectedFilters(
                        ((java.util.Set) stateHolder.getValue()).contains("automation")
                                ? kotlin.collections.SetsKt.minus((java.util.Set<?>) stateHolder.getValue(), "automation")
                                : kotlin.collections.SetsKt.plus((java.util.Set<?>) stateHolder.getValue(), "automation")
                );
                return result;

            case 1:
                // The state is cleared before onStateCleared runs, so the view model already sees
                // null when it is called.
                stateHolder.setValue(null);
                viewModel.onStateCleared();
                return result;

            case 2:
                AuthSessionManager authManager = viewModel.authSessionManager;
                AuthState authSnapshot = null;
                // A missing manager or flow leaves authSnapshot null. That is then treated the
                // same as being signed out.
                if (authManager != null) {
                    kotlinx.coroutines.flow.StateFlow authFlow = authManager.getCombinedState();
                    if (authFlow != null) {
                        authSnapshot = (AuthState) authFlow.getValue();
                    }
                }
                // Any auth state other than SignedIn skips the acknowledgement but still resets
                // the flag below.
                app.auth.SignedIn signedIn = authSnapshot instanceof app.auth.SignedIn ? (app.auth.SignedIn) authSnapshot : null;

                if (signedIn != null) {
                    MutableStateFlow legacyUpgradeFlow = viewModel.getLegacyUpgradeFlow();
                    // Publishes the acknowledgement to the legacy upgrade flow synchronously,
                    // before any background work starts.
                    LegacyUpgradeState ackState = new LegacyUpgradeState(true, true);
                    legacyUpgradeFlow.setValue(ackState);

                    app.core.EventTransformer eventSink = viewModel.eventSink;
                    if (eventSink != null) {
                        // Runs in the view model's scope, so the acknowledgement job is cancelled
                        // if the view model is cleared. With no event sink, only the flow update
                        // above happens.
                        kotlinx.coroutines.BuildersKt.launch(
                                androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel),
                                kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                                kotlinx.coroutines.CoroutineStart.DEFAULT,
                                new app.chat.LegacyDeviceUpgradeAck(eventSink, signedIn, null)
                        );
                    }
                }
                Object cache = TaskListKt.EmptyStateHolder;
                // Runs whether or not the user is signed in, so this branch always leaves the flag
                // false.
                stateHolder.setValue(Boolean.FALSE);
                return result;

            case 3:
                TaskListKt.toggleSelection(viewModel, stateHolder, "pinned");
                return result;

            case 4:
                cache = TaskListKt.EmptyStateHolder;
                viewModel.selectScope((SessionScope) stateHolder.getValue());
                return result;

            case 5:
                TaskListKt.toggleSelection(viewModel, stateHolder, "pinned");
                return result;

            case 6:
                cache = TaskListKt.EmptyStateHolder;
                viewModel.selectScope((SessionScope) stateHolder.getValue());
                return result;

            case 7:
                cache = TaskListKt.EmptyStateHolder;
                viewModel.selectScope((SessionScope) stateHolder.getValue());
                return result;

            case 8:
                TaskListKt.toggleSelection(viewModel, stateHolder, "pinned");
                return result;

            // Also handles any branch value below 0 or above 8.
            default:
                cache = TaskListKt.EmptyStateHolder;
                viewModel.selectScope((SessionScope) stateHolder.getValue());
                return result;
        }
    }
}
