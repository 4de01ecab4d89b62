package app.automation

import kotlinx.coroutines.flow.update

internal class PlanStateUpdater(
    val owner: AutomationViewModel2,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(arg1: Any?, arg2: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val busy = arg1 as Set<String>
                @Suppress("UNCHECKED_CAST")
                val unknown = arg2 as Map<String, UnconfirmedRun>
                owner.mutableState.update { it.copy(runBusy = busy, runUnknown = unknown) }
            }
            else -> {
                val code = arg1 as String
                val taskKey = arg2 as String
                owner.mutableState.update { it.copy(error = code, errorTaskKey = taskKey) }
            }
        }
    }
}
