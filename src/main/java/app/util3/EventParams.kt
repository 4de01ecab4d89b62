package app.util3

import android.media.AudioManager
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
import androidx.compose.foundation.selection.toggleable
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
import app.ui.AppTheme
import app.ui.IconGlyph
import app.ui.Icon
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
import app.sync.VersionedRecord
import app.text.IndexNavigator
import app.theme.SurfaceColors
import com.alnevio.mobile.R
import com.alnevio.mobile.data.repositories.ControlSessionDTO
import com.alnevio.mobile.data.repositories.DesktopSessionPinConfirmation
import com.alnevio.mobile.data.repositories.DesktopSessionPinRequest
import com.alnevio.mobile.data.repositories.SetSessionPinnedRequest
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import okio.Buffer

abstract class EventParams : IndexNavigator {

    override fun nextIndexOf(index: Int): Int {
        return nextIndex(index)
    }

    override fun prevIndexOf(index: Int): Int {
        return prevIndex(index)
    }

    override fun prevOfPrevIndex(index: Int): Int {
        val i2 = prevIndex(index)
        if (i2 == -1) {
            return -1
        }
        if (prevIndex(i2) == -1) {
            return -1
        }
        return i2
    }

    override fun nextOfNextIndex(index: Int): Int {
        val i2 = nextIndex(index)
        if (i2 == -1) {
            return -1
        }
        if (nextIndex(i2) == -1) {
            return -1
        }
        return i2
    }

    public abstract fun nextIndex(index: Int): Int
    public abstract fun prevIndex(index: Int): Int

    companion object {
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
        fun parseHttpsUri(value: String): URI? {
            val uri: URI
            try {
                uri = URI(value)
            } catch (e1: URISyntaxException) {
                return null
            }

            if (uri.scheme.equals("https", ignoreCase = true)) {
                val host: String? = uri.host
                if (host != null && !host.isBlank() && uri.rawUserInfo == null) {
                    if (uri.port != -1 && uri.port !in 1..65535) {
                        return null
                    }
                    val rawAuthority: String = uri.rawAuthority
                    if (!rawAuthority.endsWith(':')) {
                        return uri
                    }
                }
            }
            return null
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
        fun buildOrigin(uri: URI): String {
            val host: String = uri.host
            val locale: Locale = Locale.ROOT
            return "https://" + host.lowercase(locale) + (if (uri.port != -1 && uri.port != 443) ":" + uri.port else "")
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
        var audioManager: AudioManager? = null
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















        @JvmStatic
        fun merge(
            existing: Map<String, VersionedRecord>,
            incoming: Iterable<VersionedRecord>
        ): Map<String, VersionedRecord> {
            if (!incoming.iterator().hasNext()) {
                return existing
            }
            val merged = LinkedHashMap(existing)
            for (record in incoming) {
                val current = merged[record.id]
                if (current != null && record.version < current.version) {
                    continue
                }
                merged[record.id] = record
            }
            return merged.toMap()
        }

        @JvmStatic
        fun equals(lower: String, upper: String): Boolean {
            return lower == upper.replace("?", "")
                || (upper.endsWith("?") && lower + "?" == upper)
                || "($lower)?" == upper
        }

        @JvmStatic
        fun isSafePath(path: String): Boolean {
            if (path.startsWith('/') && !path.contains("//") && path.length <= 1024) {
                val uri: URI
                try {
                    uri = URI(path)
                } catch (e: URISyntaxException) {
                    return false
                }
                if (uri.rawPath == path && uri.normalize().rawPath == path) {
                    if (!Regex("", RegexOption.IGNORE_CASE).containsMatchIn(path)) {
                        val segments = path.split(*charArrayOf())
                        return segments.none { segment ->
                            setOf(".", "..").contains(Regex("", RegexOption.IGNORE_CASE).replace(segment, "."))
                        }
                    }
                }
            }
            return false
        }


        @JvmStatic
        fun withSelectable(
            modifier: Modifier,
            value: Boolean,
            enabled: Boolean,
            role: Role,
            onValueChange: (Boolean) -> Unit
        ): Modifier {
            return modifier.toggleable(value = value, enabled = enabled, role = role, onValueChange = onValueChange)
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
                Icon(IconGlyph.ArrowDownLine, 24.sp, SurfaceColors.floatingIcon())
            }
        }






        @JvmStatic
        fun now(d: KClass<*>): Class<*>? {
            val jClass = (d as ClassBasedDeclarationContainer).jClass
            if (jClass.isPrimitive) {
                return jClass
            }
            return when (jClass.name) {
                "java.lang.Boolean" -> Boolean::class.javaPrimitiveType
                "java.lang.Byte" -> Byte::class.javaPrimitiveType
                "java.lang.Character" -> Char::class.javaPrimitiveType
                "java.lang.Double" -> Double::class.javaPrimitiveType
                "java.lang.Float" -> Float::class.javaPrimitiveType
                "java.lang.Integer" -> Int::class.javaPrimitiveType
                "java.lang.Long" -> Long::class.javaPrimitiveType
                "java.lang.Short" -> Short::class.javaPrimitiveType
                "java.lang.Void" -> Void.TYPE
                else -> null
            }
        }

        /** Returns whether the UTF-8 encoding of [value] takes at most [limit] bytes. */
        @JvmStatic
        fun fitsUtf8Limit(limit: Int, value: String): Boolean {
            if (value.length <= limit) {
                var index = 0
                var bytes = 0
                do {
                    var width = 1
                    if (index >= value.length) {
                        return true
                    }
                    val next = index + 1
                    val ch = value[index]
                    if (ch >= '\u0080') {
                        if (ch < '\u0800') {
                            width = 2
                            index = next
                        } else if (Character.isHighSurrogate(ch) && next < value.length
                            && Character.isLowSurrogate(value[next])
                        ) {
                            index += 2
                            width = 4
                        } else {
                            if (!Character.isSurrogate(ch)) {
                                width = 3
                            }
                            index = next
                        }
                    } else {
                        index = next
                    }
                    bytes += width
                } while (bytes <= limit)
            }
            return false
        }



        @JvmStatic
        fun indexOfType(type: Int): Int {
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                512 -> 9
                else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
            }
        }





        @JvmStatic
        fun pairOf(first: Any?, second: Any?): Pair<Any?, Any?> {
            return Pair(first, second)
        }

        @JvmStatic
        fun toOneBasedOrZero(code: Int): Int {
            return when (code) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                else -> 0
            }
        }



        @JvmStatic
        fun requireNonNull(value: Any?, message: String) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }





    }
}
