package app.chat

import app.diagnostics.AppLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs [action], then [onDone] with its result (EnvironmentRefresher signals each pass of its loop so); a failure
 * other than cancellation is logged and leaves [onDone] out, so the caller's loop goes on.
 */
internal suspend fun <T> guard(action: suspend () -> T, onDone: (T) -> Unit) {
    val result = try {
        action()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        AppLogger.warn("Alnevio.App", "guarded_action_failed error_type=${error::class.java.simpleName}", error)
        return
    }
    onDone(result)
}
