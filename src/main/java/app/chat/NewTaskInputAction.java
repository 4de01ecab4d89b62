/*
 * Callback for new-task input that closes both the environment picker and the GitHub picker and
 * logs a task event through the session controller. Variant 0 logs new_task_add_tapped before
 * closing the pickers. Any other variant closes the pickers first and then logs
 * new_task_input_focused. Each event is logged with an empty attribute map.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.collections.MapsKt;
import androidx.compose.runtime.MutableState;

public final class NewTaskInputAction implements Function0 {
    public final int variant;
    public final SessionController controller;
    public final EnvironmentViewModel environmentViewModel;
    public final SessionHolder sessionHolder;
    public final MutableState environmentPickerState;
    public final MutableState environmentQueryState;
    public final MutableState environmentSelectionState;
    public final MutableState environmentFocusState;
    public final MutableState gitHubPickerState;
    public final MutableState gitHubQueryState;

    public NewTaskInputAction(SessionController controller, EnvironmentViewModel environmentViewModel,
            SessionHolder sessionHolder, MutableState environmentPickerState, MutableState environmentQueryState,
            MutableState environmentSelectionState, MutableState environmentFocusState,
            MutableState gitHubPickerState, MutableState gitHubQueryState, int variant) {
        this.variant = variant;
        this.controller = controller;
        this.environmentViewModel = environmentViewModel;
        this.sessionHolder = sessionHolder;
        this.environmentPickerState = environmentPickerState;
        this.environmentQueryState = environmentQueryState;
        this.environmentSelectionState = environmentSelectionState;
        this.environmentFocusState = environmentFocusState;
        this.gitHubPickerState = gitHubPickerState;
        this.gitHubQueryState = gitHubQueryState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    // An empty map means the event carries no extra attributes.
                    java.util.Map emptyMap = MapsKt.emptyMap();
                    SessionController controller = this.controller;
                    controller.logTaskEvent("new_task_add_tapped", emptyMap);
                    // closeEnvironmentPicker gets the view model, the session holder, the
                    // controller and the four environment state holders, with true as the last
                    // argument. closeGitHubPicker then gets its own two states, so both pickers
                    // are told to close on every call.
                    ComposerScreenKt.closeEnvironmentPicker(this.environmentViewModel, this.sessionHolder, controller,
                            environmentPickerState, environmentQueryState, environmentSelectionState,
                            environmentFocusState, true);
                    ComposerScreenKt.closeGitHubPicker(gitHubPickerState, gitHubQueryState);
                    break;
                }
            default:
                {
                    EnvironmentViewModel environmentViewModel = this.environmentViewModel;
                    SessionHolder sessionHolder = this.sessionHolder;
                    SessionController controller = this.controller;
                    ComposerScreenKt.closeEnvironmentPicker(environmentViewModel, sessionHolder, controller,
                            environmentPickerState, environmentQueryState, environmentSelectionState,
                            environmentFocusState, true);
                    ComposerScreenKt.closeGitHubPicker(gitHubPickerState, gitHubQueryState);
                    // Here the focus event is logged only after both pickers have been closed, the
                    // reverse of the order in variant 0.
                    controller.logTaskEvent("new_task_input_focused", MapsKt.emptyMap());
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
