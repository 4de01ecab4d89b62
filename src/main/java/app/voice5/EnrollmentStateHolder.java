/*
 * Keeps an enrollment on/off flag as a StateFlow. The flag is written through the mutable flow and
 * read through its read-only view, and the repository is stored alongside.
 */
package app.voice5;


import app.automation.FlagSetterAction;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class EnrollmentStateHolder {
    public final FlagSetterAction repository;
    public final MutableStateFlow mutableEnabled;
    public final StateFlow enabled;

    public EnrollmentStateHolder(FlagSetterAction repository) {
        this.repository = repository;
        // The initial value is false, so enrollment reads as off until the mutable flow is set.
        mutableEnabled = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        enabled = FlowKt.asStateFlow(mutableEnabled);
    }
}
