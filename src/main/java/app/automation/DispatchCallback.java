/*
 * Re-invokes one of two AutomationPlanPickers composables with the stored plan, keepOpen, confirm
 * and callback when Compose calls it with a Composer. Kind 0 shows RepeatKindPicker and any other
 * kind shows WeekdayPicker. The Integer argument is only null-checked, because getClass() throws
 * on null.
 */
package app.automation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DispatchCallback implements Function2 {
    public final int kind;
    public final boolean keepOpen;
    public final boolean confirm;
    public final Function1 callback;
    public final AutomationPlan state;

    public DispatchCallback(AutomationPlan state, boolean keepOpen, boolean confirm, Function1 callback, int changedFlags, int kind) {
        this.kind = kind;
        this.state = state;
        this.keepOpen = keepOpen;
        this.confirm = confirm;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Both branches pass the same arguments in the same order, so kind changes only which
        // picker runs.
        switch (this.kind) {
            case 0:
                int i = RecomposeScopeImplKt.updateChangedFlags(1);
                AutomationPlanPickers.RepeatKindPicker(state, this.keepOpen, confirm, callback, composer, i);
                break;
            default:
                int flags = RecomposeScopeImplKt.updateChangedFlags(1);
                AutomationPlanPickers.WeekdayPicker(state, this.keepOpen, confirm, callback, composer, flags);
                break;
        }
        return Unit.INSTANCE;
    }
}
