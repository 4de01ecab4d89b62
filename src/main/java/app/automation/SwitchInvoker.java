/*
 * Selects and renders one automation notice composable, picked by kind, with the captured UI state
 * and view model. It has the shape of a function taking a Composer and an Int. Kind 0 shows the
 * unavailable content, 1 the device load failure, 2 the device notice, and any other value the
 * no-local-device notice.
 */
package app.automation;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SwitchInvoker implements Function2 {
    public final int kind;
    public final AutomationUiState state;
    public final AutomationViewModel2 viewModel;

    public SwitchInvoker(AutomationUiState state, AutomationViewModel2 viewModel, int flags, int kind) {
        this.kind = kind;
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        int kind = this.kind;
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).getClass();
        switch (kind) {
            case 0: {
                // Every branch passes updateChangedFlags(1) rather than the incoming changed
                // value, so each call starts from the same fixed flag.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                AutomationPlanPickers.AutomationUnavailableContent(state, viewModel, composer, changed);
                break;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                AutomationDeviceNotices.DevicesLoadFailedNotice(state, viewModel, composer, changed);
                break;
            }
            case 2: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                AutomationDeviceNotices.DeviceNotice(state, viewModel, composer, changed);
                break;
            }
            // Any kind other than 0, 1 or 2 falls here, so an unexpected value still renders
            // NoLocalDeviceNotice.
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                AutomationDeviceNotices.NoLocalDeviceNotice(state, viewModel, composer, changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
