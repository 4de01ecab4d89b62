/*
 * Builds a cold flow for one config key; each collection registers the key before resolving it, so
 * resolution never runs before registration.
 */
package app.session

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

// Registers the key on the main thread, then re-resolves it whenever either source changes.
internal fun SessionManager.observeKey(
    key: ConfigKey,
    transform: (Any?) -> Any?,
    request: KeyRequest,
): Flow<Any?> = flow {
    withContext(Dispatchers.Main.immediate) { syncSession(key, transform) }
    // combine waits until both sources have emitted once, and repeated equal results are dropped,
    // so a refresh that changes nothing emits nothing.
    emitAll(
        combine(refreshSignal, stageRunner.state) { _, _ -> }
            .map { withContext(Dispatchers.Main.immediate) { resolveKey(key, request) } }
            .distinctUntilChanged()
    )
}
