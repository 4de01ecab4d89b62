/*
 * Keeps session state in a MutableStateFlow that starts at null, and exposes the same flow as a
 * read-only StateFlow in stateStore.
 */
package app.auth3;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SessionStateHolder {
   public final MutableStateFlow stateFlow;
   public final StateFlow stateStore;

   public SessionStateHolder() {
      MutableStateFlow flow = StateFlowKt.MutableStateFlow(null);
      this.stateFlow = flow;
      this.stateStore = FlowKt.asStateFlow(flow);
   }
}
