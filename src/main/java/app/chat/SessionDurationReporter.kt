/*
 * Reports how long a task-list render took. report reads the current session id and checks that
 * the snapshot's generation equals it and its result matches the expected kind. Only then does it
 * wait one frame and pass the elapsed realtime since startedAtMillis to the callback.
 */
@file:OptIn(androidx.compose.runtime.ExperimentalComposeApi::class)

package app.chat
import app.auth4.StartupActions

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.monotonicFrameClock
import app.telemetry.LoadResult
import app.telemetry.TaskListRenderSnapshot
import kotlin.coroutines.coroutineContext

internal class SessionDurationReporter(
    private val session: TaskListRenderSnapshot?,
    private val sessionKind: LoadResult,
    private val onDurationReady: (TaskListRenderSnapshot, Long) -> Unit,
    private val startedAtMillis: Long,
    private val sessionIdFlow: MutableState<Long?>
) {
    suspend fun report() {
        // A null id ends the report without calling back.
        val capturedSessionId = sessionIdFlow.value ?: return
        
        val activeSession = session
        if (activeSession != null && activeSession.generation == capturedSessionId && activeSession.result == sessionKind) {
            // Wait for the next frame before measuring.
            coroutineContext.monotonicFrameClock.withFrameNanos(StartupActions(15))
            
            val durationMs = SystemClock.elapsedRealtime() - startedAtMillis
            onDurationReady.invoke(activeSession, durationMs)
        }
    }
}
