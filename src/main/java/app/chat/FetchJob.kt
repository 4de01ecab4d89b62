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
     * ListLoadEffect's form: [scope]'s first page for [viewModel] as the list's automatic load (mode 0) under its
     * [requestId]; the load's timeout is [LIST_LOAD_TIMEOUT_MS] (a guess: the caller passes no timeout).
     */
    constructor(viewModel: ChatViewModel, scope: SessionScope, @Suppress("UNUSED_PARAMETER") requestId: Long) :
        this(viewModel, scope, LIST_LOAD_TIMEOUT_MS, 0)

    companion object {
        /** How long the list's automatic load may take before it counts as failed. */
        const val LIST_LOAD_TIMEOUT_MS = 15_000L
    }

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
