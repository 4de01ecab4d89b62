// androidx.webkit's web message listener adapter (the boundary interface, its supported features and onPostMessage,
// which wraps the message, its ports and payload) with the page fetch bridge's listener that R8 inlined into it (the
// flat JSON message check, the ready/cancel/request handling and the fetch it starts). R8 merged it into
// WebBridgeAdapter (app/bridge2/WebBridgeAdapter.kt); no file registers WebBridgeAdapter as a listener (its one
// construction, FactoryProvider's RepositoryCallback(19, ...) for ActiveKeyGate, is a holder), androidx.webkit builds its
// own adapter, and the listener's work is app.voice.text.FetchBridge's. Moved here line for line, out of the build
// (listed in repeats.txt).
package app.bridge2

import android.net.Uri
import android.os.Looper
import android.util.JsonReader
import android.util.JsonToken
import android.webkit.WebView
import app.camera.tasks.CallbackAdapter
import app.boundary.BoundaryCasts
import app.bridge.StringFormatter
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.NoWhenBranchMatchedException as IllegalStateFailure
import app.startup2.TextUtils2
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.parsing.BridgeMessages
import app.voice.callbacks.CompletionCleanup
import app.voice.callbacks.ResponseSender
import app.voice.checks.RequestGate
import app.voice.text.BridgeMessage
import app.voice.text.BridgeSecurityPolicy
import app.voice.text.CancelMessage
import app.voice.text.FetchBridge
import app.voice.text.FetchResponse
import app.voice.text.FetchTask
import app.voice.text.PendingFetch
import app.voice.text.ReadyMessage
import app.voice.text.RequestMessage
import app.webmessage.WebMessageData
import java.io.StringReader
import java.lang.reflect.InvocationHandler
import java.util.LinkedHashMap
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONObject

internal open class WebBridgeAdapterUncalled(@JvmField val kind: Int, @JvmField var target: Any?) :
    WebMessageListenerBoundaryInterface {

    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override fun onPostMessage(webView: WebView, messageObject: InvocationHandler, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: InvocationHandler) {
        val iface = BoundaryCasts.castTo(WebMessageBoundaryInterface::class.java, messageObject) as WebMessageBoundaryInterface
        val ports: Array<out InvocationHandler> = iface.ports ?: emptyArray()
        val portAdapters = arrayOfNulls<WebBridgeAdapter>(ports.size)
        var i: Int = 0
        while (i < ports.size) {
            val handler: InvocationHandler = ports[i]
            // Each message port is wrapped in its own adapter of kind 2.
            val port = WebBridgeAdapter(2, false)
            port.target = BoundaryCasts.castTo(WebMessagePortBoundaryInterface::class.java, handler) as WebMessagePortBoundaryInterface
            portAdapters[i] = port
            i += 1
        }
        val payloadData: WebMessageData?
        if (WebViewFeatures.messagePayload.isSupported()) {
            val payload = BoundaryCasts.castTo(
                WebMessagePayloadBoundaryInterface::class.java, iface.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            val type: Int = payload.type
            if (type != 0) {
                if (type != 1) {
                    payloadData = null
                } else {
                    payloadData = WebMessageData(payload.asArrayBuffer)
                }
            } else {
                payloadData = WebMessageData(16, payload.asString)
            }
        } else {
            payloadData = WebMessageData(16, iface.data)
        }
        payloadData ?: return
        val iobi: IsomorphicObjectBoundaryInterface = BoundaryCasts.castTo(
            JsReplyProxyBoundaryInterface::class.java, replyProxy
        ) as JsReplyProxyBoundaryInterface
        val orCreatePeer = iobi.getOrCreatePeer(PeerFactory(0, iobi)) as ResumeLambda
        val adapter = (target as CallbackAdapter).target as FetchBridge
        // The main-thread check runs before the released and enabled checks, so a call off the
        // main looper throws even when the bridge is released.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("QWebFetchBridge requires the WebView main thread")
        }
        if (adapter.released || !adapter.enabled) {
            return
        }
        val dataType = payloadData.type
        // Only string payloads continue; array buffers and unknown types return here without a
        // reply.
        if (dataType != 0) {
            return
        }
        if (dataType != 0) {
            throw IllegalStateException(TextUtils2.appendAll(
                StringBuilder("Wrong data accessor type detected. "),
                if (dataType != 0) { if (dataType != 1) "Unknown" else "ArrayBuffer" } else "String",
                " expected, but got ",
                "String"))
        }
        val text = payloadData.data as String?
        if (text == null) {
            return
        }
        BridgeSecurityPolicy.idPattern
        // Only a flat JSON object of at most six distinct string fields is accepted.
        val message: BridgeMessage? = if (BridgeMessages.isWithinLimit(2048, text)) {
            try {
                JsonReader(StringReader(text)).use { reader ->
                    val fields = LinkedHashMap<String, String>()
                    reader.beginObject()
                    while (reader.hasNext()) {
                        val name: String = reader.nextName()
                        // A seventh field, a repeated name or any non-string value (number,
                        // object, array, null) rejects the whole message rather than skipping the
                        // field.
                        if (fields.size >= 6 || fields.containsKey(name) || reader.peek() != JsonToken.STRING) {
                            return@use null
                        }
                        fields.put(name, reader.nextString())
                    }
                    reader.endObject()
                    // Trailing content after the closing brace, such as a second object, also
                    // rejects the message.
                    if (reader.peek() != JsonToken.END_DOCUMENT) {
                        return@use null
                    }
                    BridgeSecurityPolicy.idPattern
                    BridgeMessages.fromFields(fields)
                }
            } catch (expr: Exception) {
                null
            }
        } else {
            null
        }
        if (message == null) {
            AppLogger.log(LogLevel.INFO, "Alnevio.WebView", "fetch_bridge stage=reject reason=message", null)
            return
        }
        val policy: BridgeSecurityPolicy = adapter.policy
        val origin = sourceOrigin.toString()
        // Origin is checked against the policy using the frame's source origin, the WebView's
        // current URL, the origin claimed in the message and whether the frame is the main frame;
        // a mismatch is logged and dropped.
        if (!policy.isAllowed(origin, adapter.webView.url, message.origin(), isMainFrame)) {
            AppLogger.log(LogLevel.INFO, "Alnevio.WebView", "fetch_bridge stage=reject reason=origin", null)
            return
        }
        val sessionKey = adapter.sessionKey
        // Once a session key is set, any message with a different key is dropped, including a
        // second ready message, so the first ready message fixes the session and reply proxy.
        if (sessionKey != null && sessionKey != message.sessionKey()) {
            return
        }
        val isReady = message is ReadyMessage
        if (isReady) {
            // A ready message stores its session key and the reply peer used for every later
            // reply.
            adapter.sessionKey = (message as ReadyMessage).sessionKey
            adapter.replyProxy = orCreatePeer
            return
        }
        // Before any ready message the stored key is null, so non-ready messages pass only if
        // their own key is also null.
        if (adapter.sessionKey != message.sessionKey()) {
            return
        }
        if (message is CancelMessage) {
            val fetcher = adapter.fetcher
            // In-flight entries are keyed as "documentId:id", so the same id from two documents
            // does not collide.
            val key = message.documentId + ":" + message.id
            val pending = fetcher.inFlight.get(key) as PendingFetch?
            if (pending == null) {
                return
            }
            pending.cancelled = true
            // The flag is set before cancelling so the task can tell a cancellation from a
            // failure.
            pending.job.cancel(null)
            return
        }
        if (message is RequestMessage) {
            val handled: Boolean = try {
                adapter.requestHandler.invoke(message.url, message.options) as Boolean
            } catch (expr: Exception) {
                // If the request handler throws, the page gets status 503 with an empty body
                // instead of hanging.
                val reply = JSONObject().put("id", message.id).put("documentId", message.documentId)
                    .put("status", 503).put("body", "").toString()
                FetchBridge.postReply(orCreatePeer, reply)
                return
            }
            val documentId = message.documentId
            val id = message.id
            val options = message.options
            if (!handled) {
                // A handler returning false makes the page fall back by sending the "unhandled"
                // flag.
                val reply = JSONObject().put("id", id).put("documentId", documentId).put("unhandled", true).toString()
                FetchBridge.postReply(orCreatePeer, reply)
                return
            }
            val fetcher = adapter.fetcher
            val key = StringFormatter.concat(documentId, ":", id)
            val url = message.url
            val gate = RequestGate(adapter, 6, message)
            val sender = ResponseSender(adapter, orCreatePeer, message)
            val inFlight = fetcher.inFlight
            // A closed fetcher, an inactive scope, a refusing gate or a duplicate key drops the
            // request with no reply.
            if (!fetcher.closed && fetcher.scope.isActive && gate.invoke() as Boolean && !inFlight.containsKey(key)) {
                // At most eight requests are in flight; the ninth gets status 429 with an empty
                // body.
                if (inFlight.size >= 8) {
                    sender.invoke(FetchResponse(429, ""))
                    return
                }
                val pending = PendingFetch(fetcher.requestContext)
                val scope = fetcher.scope
                val start: CoroutineStart = CoroutineStart.LAZY
                val task = FetchTask(fetcher, url, options, pending, gate, sender, key, null)
                // The job is launched lazily so it is stored in the map and has its completion
                // cleanup attached before it can run and finish.
                pending.job = scope.launch(start = start, block = task)
                inFlight.put(key, pending)
                pending.job.invokeOnCompletion(CompletionCleanup(fetcher, key, pending, 5))
                pending.job.start()
            }
            return
        }
        // Every message type is handled above, so reaching here means an unexpected message kind.
        if (!isReady) {
            throw IllegalStateFailure()
        }
    }
}
