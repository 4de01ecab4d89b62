/*
 * Keeps a consent on/off flag as a Kotlin StateFlow. The mutable flow starts false, and readers
 * get it only through a read-only view, with the repository stored beside it.
 */
package app.voice5;


import app.automation.FlagSetterAction;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ConsentStateHolder {
    public final FlagSetterAction repository;
    public final MutableStateFlow mutableEnabled;
    public final StateFlow enabled;

    public ConsentStateHolder(FlagSetterAction repository) {
        this.repository = repository;
        // Starts false, so readers see the flag as off until the mutable flow is written.
        mutableEnabled = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        enabled = FlowKt.asStateFlow(mutableEnabled);
    }
}
