/*
 * Zero-argument callback that asks the captured AutomationViewModel2 to refresh the captured
 * AutomationSource2. Both kind values make the same call.
 */
package app.automation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectionAction implements Function0 {
    public final int kind;
    public final AutomationViewModel2 viewModel;
    public final AutomationSource2 $selected;

    public SelectionAction(AutomationViewModel2 automationViewModel2, AutomationSource2 automationSource2, int kind) {
        this.kind = kind;
        this.viewModel = automationViewModel2;
        this.$selected = automationSource2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The source used is the one captured at construction; it is not looked up again
                // when the callback fires.
                this.viewModel.refreshSource(this.$selected);
                break;
            default:
                this.viewModel.refreshSource(this.$selected);
                break;
        }
        return Unit.INSTANCE;
    }
}
