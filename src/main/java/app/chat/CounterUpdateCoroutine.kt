package app.chat

import kotlinx.coroutines.CoroutineScope

/**
 * The device settings sheet's answer to a pushed settings change that asks for no reload (EventFilterCollector kind
 * 0; a change that does runs a refresh pass): the settings policy is queried again, which counts the store's query
 * token up so that an older query still in flight gives way.
 */
internal class CounterUpdateCoroutine(
    private val deviceState: DeviceState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        deviceState.editor.queryPolicy()
    }
}
