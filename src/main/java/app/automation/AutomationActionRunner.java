/*
 * Zero-argument callback that runs one of three actions on the captured AutomationViewModel2,
 * picked by kind, and always returns Unit.
 */
package app.automation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AutomationActionRunner implements Function0 {
    public final int kind;
    public final AutomationViewModel2 viewModel;

    public AutomationActionRunner(AutomationViewModel2 automationViewModel2, int kind) {
        this.kind = kind;
        this.viewModel = automationViewModel2;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls createAutomation with null and false. Kind 1 refreshes the list with code
        // 6, and every other kind falls to the default branch and uses code 7.
        switch (this.kind) {
            case 0:
                this.viewModel.createAutomation(null, false);
                break;
            case 1:
                AutomationViewModel2.refreshList(this.viewModel, 6);
                break;
            default:
                AutomationViewModel2.refreshList(this.viewModel, 7);
                break;
        }
        return Unit.INSTANCE;
    }
}
