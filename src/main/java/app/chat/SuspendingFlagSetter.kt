package app.chat

import kotlinx.coroutines.CoroutineScope

class SuspendingFlagSetter(
    val values: EnvironmentViewModel,
) : suspend (CoroutineScope) -> Unit {
    /** The form the catalog's Java actions build it in (a launch's block, with no completion yet). */
    constructor(values: EnvironmentViewModel, completion: kotlin.coroutines.Continuation<*>?) : this(values)

    /**
     * Refreshes the catalog with its force flag set, each time it runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        values.refreshEnvironments(true)
    }
}
