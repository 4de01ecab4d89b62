/*
 * Wraps a back-press handler as a no-argument Kotlin function. Calling invoke passes the stored
 * view model, action and both Compose states to AutomationScreensKt.handleBackPress, then returns
 * Unit. The states are read from the fields at call time, so the handler gets the exact state
 * objects this instance was built with.
 */
package app.automation;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {
    public final int kind;
    public final AutomationViewModel2 viewModel;
    public final Function0 action;
    public final MutableState flagState;
    public final MutableState otherState;

    public ActionInvoker(AutomationViewModel2 viewModel, Function0 action, MutableState flagState, MutableState otherState, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.action = action;
        this.flagState = flagState;
        this.otherState = otherState;
    }

    @Override
    public final Object invoke() {
        // kind only picks a branch: kind 0 and every other value end in the same handleBackPress
        // call with the same arguments.
        switch (kind) {
            case 0: {
                MutableState flagState = this.flagState;
                MutableState otherState = this.otherState;
                AutomationScreensKt.handleBackPress(viewModel, action, flagState, otherState);
                break;
            }
            default: {
                MutableState flagState = this.flagState;
                MutableState otherState = this.otherState;
                AutomationScreensKt.handleBackPress(viewModel, action, flagState, otherState);
                break;
            }
        }
        // Function0 must return an object, so Unit.INSTANCE is returned whatever the handler did.
        return Unit.INSTANCE;
    }
}
