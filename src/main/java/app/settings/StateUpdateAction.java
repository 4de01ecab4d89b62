/*
 * No-argument callback that writes its boolean into one field of NotificationSettingsViewModel's
 * UI state, chosen by kind, and copies every other field unchanged. Each branch uses a
 * compare-and-set loop on the MutableStateFlow, so a concurrent update between the read and the
 * write causes a retry rather than being overwritten.
 */
package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateUpdateAction implements Function0 {

    public final int kind;
    public final NotificationSettingsViewModel viewModel;
    public final boolean checking;

    public StateUpdateAction(NotificationSettingsViewModel notificationSettingsViewModel, boolean z, int i) {
        this.kind = i;
        this.viewModel = notificationSettingsViewModel;
        this.checking = z;
    }

    @Override
    public Object invoke() {
        Object copy;
        NotificationSettingsViewModel viewModel = this.viewModel;
        boolean checking = this.checking;
        // Kind 0 sets the askPermission slot, 1 the planReview slot, 2 taskCompleted, and any
        // other value the qa slot. For example, kind 1 with true turns planReview true and leaves
        // the other six values as read.
        switch (this.kind) {
            case 0: {
                MutableStateFlow uiState = viewModel._uiState;
                Object current;
                // The copy is rebuilt from the value just read. If compareAndSet fails because the
                // state moved on, the loop rereads and recopies.
                do {
                    current = uiState.getValue();
                    NotificationSettingsUiState state = (NotificationSettingsUiState) current;
                    // The copy arguments are, in order: loading, taskCompleted, qa, askPermission,
                    // planReview, errorMessage and system enabled. Here the fourth position takes
                    // the new value.
                    copy = state.copy(state.isLoading(), state.getTaskCompleted(), state.getQa(), checking, state.getPlanReview(), state.getErrorMessage(), state.isSystemNotificationEnabled());
                } while (!uiState.compareAndSet(current, copy));
                return Unit.INSTANCE;
            }
            case 1: {
                MutableStateFlow uiState = viewModel._uiState;
                Object current;
                do {
                    current = uiState.getValue();
                    NotificationSettingsUiState state = (NotificationSettingsUiState) current;
                    // Here the fifth position, planReview, takes the new value.
                    copy = state.copy(state.isLoading(), state.getTaskCompleted(), state.getQa(), state.getAskPermission(), checking, state.getErrorMessage(), state.isSystemNotificationEnabled());
                } while (!uiState.compareAndSet(current, copy));
                return Unit.INSTANCE;
            }
            case 2: {
                MutableStateFlow uiState = viewModel._uiState;
                Object current;
                do {
                    current = uiState.getValue();
                    NotificationSettingsUiState state = (NotificationSettingsUiState) current;
                    // Here the second position, taskCompleted, takes the new value.
                    copy = state.copy(state.isLoading(), checking, state.getQa(), state.getAskPermission(), state.getPlanReview(), state.getErrorMessage(), state.isSystemNotificationEnabled());
                } while (!uiState.compareAndSet(current, copy));
                return Unit.INSTANCE;
            }
            default: {
                MutableStateFlow uiState = viewModel._uiState;
                Object current;
                do {
                    current = uiState.getValue();
                    NotificationSettingsUiState state = (NotificationSettingsUiState) current;
                    // Here the third position, qa, takes the new value.
                    copy = state.copy(state.isLoading(), state.getTaskCompleted(), checking, state.getAskPermission(), state.getPlanReview(), state.getErrorMessage(), state.isSystemNotificationEnabled());
                } while (!uiState.compareAndSet(current, copy));
                return Unit.INSTANCE;
            }
        }
    }
}
