package app.auth2

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first

/** Observes [snapshot] and returns its first value that satisfies [isReady]. */
suspend fun <T> collectState(
    snapshot: () -> T,
    isReady: suspend (T) -> Boolean,
): T = snapshotFlow(snapshot).first(isReady)
