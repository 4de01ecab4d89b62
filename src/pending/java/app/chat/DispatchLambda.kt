package app.chat

import app.home.HomeController
import app.log.AppLog
import app.model.DeliveredArtifactFile
import app.model.ResourceItem
import app.navigation.NavigationRequest
import app.voice.allowedTelemetryPropertyKeys
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocketListener

internal class DispatchLambda(
    private val kind: Int,
    private val captured: Any?,
) : (Any?, Any?) -> Any? {
    /**
     * variant is ignored. Only captured and kind are kept.
     */
    constructor(captured: Any?, variant: Int, kind: Int) : this(kind, captured)

    override fun invoke(first: Any?, second: Any?): Any? {
        // kind picks both the behaviour and how captured, first and second are cast. A mismatch
        // throws ClassCastException. Kind 1 falls into the else branch.
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val stack = captured as MutableList<Any?>
                val item = first as ResourceItem
                val showChildren = second as Boolean
                // The logged depth is the stack size after the push.
                stack.add(resourceSheetEntry(item, showChildren))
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
                // Returns the WebSocket so that the caller can use it.
                return client.newWebSocket(request, listener)
            }
            3 -> {
                val client = captured as w8.a_2
                val name = first as String
                @Suppress("UNCHECKED_CAST")
                val properties = second as Map<String, Any?>
                val allowed = allowedTelemetryPropertyKeys
                // Properties outside the allow-list are reported and not sent
                val dropped = properties.keys.filter { it !in allowed }
                if (dropped.isNotEmpty()) {
                    AppLog.warn("realtime_voice_telemetry_property_dropped event=$name keys=$dropped", null)
                }
                D5.a_2.F(client, name, properties.filterKeys { it in allowed })
                return Unit
            }
            else -> {
                val controller = captured as HomeController
                val owner = first as String
                val file = second as DeliveredArtifactFile
                val navigator = controller.navigator
                // A null modifiedAt or size becomes a null argument value, not the string "null".
                val params = mapOf(
                    "sessionId" to owner,
                    "artifactPath" to file.path,
                    "artifactName" to file.name,
                    "artifactMtime" to file.modifiedAt?.toString(),
                    "artifactSize" to file.size?.toString(),
                )
                navigator.navigate(NavigationRequest("artifact-detail", arguments = params))
                return Unit
            }
        }
    }
}
