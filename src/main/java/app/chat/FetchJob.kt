package app.chat

import app.model.SessionScope
import app.session.SessionManager
import app.session.SessionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class FetchJob(
    public val source: Any?,
    public val request: Any?,
    public val label: Long,
    public val mode: Int,
) : suspend () -> Any? {
    /**
     * Modes 0 and 1 both load threads with label as the timeout, differing only in the source
     * string and flag passed. Other modes probe the session on the main dispatcher.
     */
    public override suspend fun invoke(): Any? {
        return when (mode) {
            0 -> {
                val source = source as ChatViewModel
                val request = request as SessionScope
                val timeoutMs = label
                // Returns Unit rather than the load result, so callers of modes 0 and 1 get no
                // value.
                source.loadThreads(request, "auto", false, timeoutMs)
                Unit
            }
            1 -> {
                val source = source as ChatViewModel
                val request = request as SessionScope
                val timeoutMs = label
                source.loadThreads(request, "cache", true, timeoutMs)
                Unit
            }
            else -> {
                val source = source as SessionManager
                val request = request as SessionState
                // Main.immediate runs the probe without a redispatch when the caller is already on
                // the main thread.
                withContext(Dispatchers.Main.immediate) {
                    source.probeMuteResult(request, label)
                }
            }
        }
    }
}
