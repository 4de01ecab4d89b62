/*
 * Renders AutomationScreensKt.AutomationDetailScreen with the captured view model, action and two
 * single-argument callbacks. It has the shape of a function taking a Composer and an Int. Every
 * kind leads to the same call with the same arguments. The Int argument is type-checked but never
 * used.
 */
package app.automation;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SwitchInvokerTwo implements Function2 {
    public final int kind;
    public final AutomationViewModel2 viewModel;
    public final Function0 action;
    public final Function1 first;
    public final Function1 second;

    public SwitchInvokerTwo(AutomationViewModel2 viewModel, Function0 action, Function1 first, Function1 second, int flags, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        // The three branches are identical: kind 0, kind 1 and any other value each cast the
        // composer, check the Int and call AutomationDetailScreen the same way.
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                // A fixed flag of 1 goes through updateChangedFlags, so the detail screen never
                // receives the incoming changed value.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                AutomationScreensKt.AutomationDetailScreen(viewModel, action, first, second, composer, changed);
                break;
            }
            case 1: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                AutomationScreensKt.AutomationDetailScreen(viewModel, action, first, second, composer, changed);
                break;
            }
            default: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                AutomationScreensKt.AutomationDetailScreen(viewModel, action, first, second, composer, changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
