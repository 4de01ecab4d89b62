// Functions that R8 merged into EventParams' companion (app/util3/EventParams.kt) that no file calls (the desktop pin
// request, the message role container, the web bridge's protocol message parser, the payload byte budget walk, the
// arrow-down button), over types no file declares; moved here line for line, out of the build (listed in
// repeats.txt).
package app.util3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.AppTheme
import app.ui.IconGlyph
import app.design.IconGlyphs
import app.diagnostics.AppLogger
import app.diagnostics.LocalizedStrings
import app.diagnostics.LogLevel
import app.feedback.BodyLimitException
import app.feedback.DecodingException
import app.message.cache.MemoryLimits
import app.limits.RetainedLimitException
import app.model.MessageRole
import app.session2.RemoteGatewayClient
import app.session2.ServerMessageException
import app.theme.SurfaceColors
import app.voice.text.BridgeSecurityPolicy
import app.voice.text.CancelMessage
import app.voice.text.DocumentMessage
import app.voice.text.ReadyMessage
import app.voice.text.RequestMessage
import com.alnevio.mobile.R
import com.alnevio.mobile.data.repositories.ControlSessionDTO
import com.alnevio.mobile.data.repositories.DesktopSessionPinConfirmation
import com.alnevio.mobile.data.repositories.DesktopSessionPinRequest
import com.alnevio.mobile.data.repositories.SetSessionPinnedRequest
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.Ref
import okio.Buffer

internal object EventParamsUncalled {
        @JvmStatic
        suspend fun requestDesktopPin(
            client: RemoteGatewayClient,
            moshi: Moshi,
            baseUrl: String,
            clientId: String,
            sessionId: String,
            pinned: Boolean,
            requestId: String,
            requestedAt: Long,
        ): ControlSessionDTO {
            val path = "/api/v1/remote/sessions/$sessionId"
            val request = DesktopSessionPinRequest(requestId, pinned, requestedAt)
            AppLogger.info(
                "Nimbus.Network",
                "desktop_pin_requested request_id=" + requestId + "" + sessionId + " pinned=" + pinned,
                null
            )
            try {
                val body: String = moshi.adapter(DesktopSessionPinRequest::class.java).toJson(request)
                val confirmation: DesktopSessionPinConfirmation = client.send(
                    "$path/pin",
                    "POST",
                    baseUrl,
                    clientId,
                    emptyMap(),
                    emptyList(),
                    body,
                    mapOf("Content-Type" to "application/json"),
                    DesktopSessionPinConfirmation::class.java,
                )
                val session = confirmation.session
                if (confirmation.requestID != requestId || session.sessionId != sessionId) {
                    throw DecodingException(IllegalStateException("Desktop pin receipt identity mismatch"))
                }
                AppLogger.info("Nimbus.Network", "desktop_pin_confirmed request_id=" + requestId + "" + sessionId, null)
                return session
            } catch (s2x: ServerMessageException) {
                // Older desktops reject the pin endpoint; fall back to patching the session directly.
                if (s2x.code != 409 || s2x.serverCode != "DesktopPinUnsupported") {
                    throw s2x
                }
                AppLogger.info("Nimbus.Network", "desktop_pin_legacy request_id=" + requestId + "" + sessionId, null)
                val body: String = moshi.adapter(SetSessionPinnedRequest::class.java)
                    .toJson(SetSessionPinnedRequest(pinned))
                return client.send(
                    path,
                    "PATCH",
                    baseUrl,
                    clientId,
                    emptyMap(),
                    emptyList(),
                    body,
                    mapOf("Content-Type" to "application/json"),
                    ControlSessionDTO::class.java,
                )
            }
        }
        @JvmStatic
        @Composable
        fun roleContainer(
            role: MessageRole,
            testTag: String,
            content: @Composable () -> Unit,
        ) {
            val isUser = role == MessageRole.USER
            Row(
                modifier = Modifier.fillMaxWidth().testTag(testTag),
                horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                if (isUser) {
                    val shape = RoundedCornerShape(12.dp)
                    Box(
                        modifier = Modifier
                            .widthIn(max = (LocalConfiguration.current.screenWidthDp * 0.82f).dp)
                            .background(AppTheme.colors.userBubble, shape)
                            .border(1.dp, AppTheme.colors.userBubbleBorder, shape)
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                    ) {
                        content()
                    }
                } else {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        content()
                    }
                }
            }
        }
        @JvmStatic
        fun parseProtocolMessage(map: LinkedHashMap<String, Any?>): DocumentMessage? {
            val documentId: String? = map["documentId"] as? String
            if (documentId != null) {
                val documentPath: String? = map["documentPath"] as? String
                if (documentPath != null) {
                    val idPattern = BridgeSecurityPolicy.idPattern
                    if (idPattern.matches(documentId) && isSafePath(documentPath)) {
                        val type: Any? = map["type"]
                        if (type == "ready") {
                            if (map.keys == BridgeSecurityPolicy.envelopeKeys) {
                                return ReadyMessage(documentId, documentPath)
                            }
                        } else if (type == "cancel") {
                            val targetId: String? = map[""] as? String
                            if (targetId != null && map.keys == BridgeSecurityPolicy.envelopeKeys + ""
                                && idPattern.matches(targetId)
                            ) {
                                return CancelMessage(targetId, documentId, documentPath)
                            }
                        } else if (type == "request"
                            && map.keys == BridgeSecurityPolicy.envelopeKeys + setOf("", "path", "method")
                        ) {
                            val targetId: String? = map[""] as? String
                            if (targetId != null) {
                                val path: String? = map["path"] as? String
                                if (path != null) {
                                    val method: String? = map["method"] as? String
                                    if (method != null && idPattern.matches(targetId)
                                        && BridgeSecurityPolicy.pathPattern.matches(path)
                                        && !path.contains("//") && !path.endsWith('/')
                                    ) {
                                        val segments = path.split(*charArrayOf())
                                        for (segment in segments) {
                                            if (segment != "." && segment != "..") {
                                                continue
                                            }
                                            return null
                                        }
                                        if (setOf("GET", "POST").contains(method)) {
                                            return RequestMessage(targetId, documentId, documentPath, path, method)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return null
        }
        /**
         * Estimates how many bytes decoding [json] retains and walks its structure, rejecting
         * payloads that exceed the limits of [policy] once [baseline] bytes are already in use.
         */
        @JvmStatic
        fun estimatePayloadBytes(json: String, policy: MemoryLimits, baseline: Long): Long {
            require(baseline >= 0L) { "Failed requirement." }
            var decodeLimit: Long = policy.decodeLimitBytes - baseline
            if (decodeLimit < 0L) {
                decodeLimit = 0L
            }
            var retainedLimit: Long = policy.retainedBudgetBytes - baseline
            if (retainedLimit < 0L) {
                retainedLimit = 0L
            }
            val estimated = Ref.LongRef()
            estimated.element = 6L * json.length
            if (estimated.element > decodeLimit) {
                rejectPayload(json, decodeLimit, policy, estimated.element, "decode_bytes")
            }
            checkRetainedLimit(estimated, retainedLimit, baseline, policy)
            val buffer = Buffer()
            buffer.writeUtf8(json)
            JsonReader.of(buffer).use { reader ->
                try {
                    walkJson(reader, decodeLimit, estimated, json, policy, retainedLimit, baseline)
                } catch (e: JsonDataException) {
                    rejectPayload(json, decodeLimit, policy, decodeLimit + 1L, "json_shape")
                }
            }
            checkRetainedLimit(estimated, retainedLimit, baseline, policy)
            return estimated.element
        }
        @JvmStatic
        fun chargeBytes(
            decodeLimit: Long,
            estimated: Ref.LongRef,
            json: String,
            policy: MemoryLimits,
            retainedLimit: Long,
            baseline: Long,
            amount: Long
        ) {
            val current = estimated.element
            if (amount > decodeLimit - current) {
                val saturated: Long? = if (amount > Long.MAX_VALUE - estimated.element) Long.MAX_VALUE else null
                rejectPayload(json, decodeLimit, policy, saturated ?: estimated.element + amount, "decode_bytes")
            }
            estimated.element = current + amount
            checkRetainedLimit(estimated, retainedLimit, baseline, policy)
        }
        @JvmStatic
        fun checkRetainedLimit(estimated: Ref.LongRef, retainedLimit: Long, baseline: Long, policy: MemoryLimits) {
            if (estimated.element > retainedLimit) {
                throw RetainedLimitException(
                    estimated.element + baseline,
                    retainedLimit + baseline,
                    policy.decodeLimitBytes,
                    { policy.toString() }
                )
            }
        }
        @JvmStatic
        fun walkJson(
            reader: JsonReader,
            decodeLimit: Long,
            estimated: Ref.LongRef,
            json: String,
            policy: MemoryLimits,
            retainedLimit: Long,
            baseline: Long
        ) {
            chargeBytes(decodeLimit, estimated, json, policy, retainedLimit, baseline, 64L)
            when (reader.peek()) {
                JsonReader.Token.BEGIN_OBJECT -> {
                    reader.beginObject()
                    while (reader.hasNext()) {
                        chargeBytes(decodeLimit, estimated, json, policy, retainedLimit, baseline, 64L)
                        chargeBytes(
                            decodeLimit, estimated, json, policy, retainedLimit, baseline,
                            reader.nextName().length.toLong() * 2
                        )
                        walkJson(reader, decodeLimit, estimated, json, policy, retainedLimit, baseline)
                    }
                    reader.endObject()
                }
                JsonReader.Token.BEGIN_ARRAY -> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        walkJson(reader, decodeLimit, estimated, json, policy, retainedLimit, baseline)
                    }
                    reader.endArray()
                }
                JsonReader.Token.STRING, JsonReader.Token.NUMBER ->
                    chargeBytes(
                        decodeLimit, estimated, json, policy, retainedLimit, baseline,
                        reader.nextString().length.toLong() * 2
                    )
                JsonReader.Token.BOOLEAN -> reader.nextBoolean()
                JsonReader.Token.NULL -> reader.nextNull<Any?>()
                else -> throw IllegalArgumentException("Invalid JSON structure")
            }
        }
        @JvmStatic
        fun rejectPayload(json: String, decodeLimit: Long, policy: MemoryLimits, estimated: Long, gate: String): Nothing {
            val length = json.length
            val retainedLimit = policy.retainedLimitBytes
            val message = "payload_decode_gate gate=" + gate + " chars=" + length + " estimated=" + estimated +
                " decode_limit=" + decodeLimit + " retained_limit=" + retainedLimit
            AppLogger.log(LogLevel.INFO, "Nimbus.State", message, null)
            throw BodyLimitException(estimated, decodeLimit, gate)
        }
        @Composable
        fun arrowDownButton(modifier: Modifier, onClick: () -> Unit, enabled: Boolean) {
            val contentDesc = LocalizedStrings.string(R.string.common_jump_to_bottom)
            val shape = CircleShape

            Box(
                modifier = modifier
                    .size(44.dp)
                    .shadow(16.dp, shape, ambientColor = Color(0x14494949), spotColor = Color(0x14494949))
                    .background(SurfaceColors.floatingBackground(), shape)
                    .border(1.5.dp, SurfaceColors.floatingBorder(), shape)
                    .clip(shape)
                    .testTag("qbot.latest")
                    .semantics(mergeDescendants = false) { contentDescription = contentDesc }
                    .clickable(enabled = enabled, role = Role.Button, onClick = onClick),
                contentAlignment = Alignment.Center,
            ) {
                IconGlyphs.Icon(IconGlyph.ArrowDownLine, 24.sp, SurfaceColors.floatingIcon())
            }
        }
}
