/*
 * Acts as a single two-argument function whose action depends on kind. Kind 0 pushes a view item
 * built from a timeline item onto a captured stack and logs the new depth. Kind 2 opens an OkHttp
 * WebSocket with the captured client. Any other kind throws IllegalArgumentException.
 */
package app.chat

import app.log.AppLog
import app.model.VmTimelineItem
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener

internal class DispatchLambda(
    private val kind: Int,
    private val captured: Any?,
) : (Any?, Any?) -> Any? {
    /**
     * This constructor ignores variant and only reorders the arguments for the primary
     * constructor.
     */
    constructor(captured: Any?, variant: Int, kind: Int) : this(kind, captured)

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val stack = captured as MutableList<Any?>
                val item = first as VmTimelineItem
                val showChildren = second as Boolean
                // The log line reports "children" or "content" by the flag, and the stack size
                // after the push.
                stack.add(toViewItem(item, showChildren))
                AppLog.info(
                    "vm_resource_sheet action=push resource=" + (if (showChildren) "children" else "content") +
                        " depth=" + stack.size,
                )
                return Unit
            }
            2 -> {
                val client = captured as OkHttpClient
                val request = first as Request
                val listener = second as WebSocketListener
                // The new WebSocket is returned to the caller.
                return client.newWebSocket(request, listener)
            }
            // Kind 3 and the default are in DispatchLambda_uncalled.kt (no built file constructs them).
            else -> throw IllegalArgumentException("DispatchLambda: no kind $kind")
        }
    }
}
