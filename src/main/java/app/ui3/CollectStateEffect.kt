/*
 * Acts as a suspending effect body that feeds the hub's event flow into an account-check step,
 * which reads stateA as a back-stack entry state and writes stateB as a string state.
 */
package app.ui3

import app.events.EventHub
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState

class CollectStateEffect(
    val label: EventHub,
    val stateA: MutableState<Any?>,
    val stateB: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collects the hub's events into the two states.
        val counter = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
        // Each invocation hands the step a new, empty holder.
        label.events.collect(app.flow.AccountCheckStep(counter as kotlin.jvm.internal.Ref.ObjectRef<String?>, stateA as androidx.compose.runtime.State<androidx.navigation.NavBackStackEntry?>, stateB as MutableState<String?>))
    }
}
