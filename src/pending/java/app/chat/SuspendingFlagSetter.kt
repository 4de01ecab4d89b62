package app.chat

import kotlinx.coroutines.CoroutineScope

class SuspendingFlagSetter(
    val values: EnvironmentViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Sets the view model flag to true each time it runs; it never clears it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        values.setFlag(true)
    }
}
