/*
 * Helpers for the session layer. They hash identifiers into short hex prefixes for logs, sort
 * exceptions into ErrorKind categories, and build and strip prefixed remote event keys. They also
 * check image files, draw status icons, fetch legacy devices and read required JSON strings.
 * fetchLegacyDevices parses and maps the response, then logs a capped snapshot whose ids and names
 * go through sha256Prefix, so raw values never reach the log line. hashEventId undoes the prefix
 * that toRemoteKey adds.
 */
package app.session2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import app.account.PossibleLegacyDesktopDevice as AccountDevice
import app.ui.AppTheme as AlnevioTheme
import app.ui.RemixIcon as alnevioIcon
import app.diagnostics.AppLogger
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import app.diagnostics.LogLevel
import app.feedback.ApiClient
import app.feedback.TransportException
import app.feedback.UnexpectedStatusException
import app.model.ConnectionStatus2
import app.model.ContentKind
import app.model.FileTypeDetector
import app.cytalio.ErrorKind
import app.cytalio.ServiceUnavailableException
import app.cytalio.WorkStatus
import java.net.SocketTimeoutException
import java.security.MessageDigest
import java.time.Instant
import java.util.Locale

/**
 * Trimming and lowercasing first make " Abc " and "abc" hash alike. Blank input returns "none"
 * without hashing. Otherwise the result is the first HASH_PREFIX_BYTES (6) digest bytes as 12 hex
 * characters.
 */
internal fun sha256Prefix(userId: String): String {
    var remote = userId.trim()
    remote = remote.lowercase(Locale.ROOT)
    if (remote.isEmpty()) return "none"
    val hash = MessageDigest.getInstance("SHA-256").digest(remote.toByteArray(Charsets.UTF_8))
    val bytes = hash.take(HASH_PREFIX_BYTES)
    // A negative byte formats unsigned, so -1 becomes "ff".
    return bytes.joinToString("") { "%02x".format(it) }
}

@Composable
fun statusIcon(status: WorkStatus, modifier: Modifier) {
    // Only Success, Error, Cancel and Create get their own icon. Any other status takes the
    // fallback: Pause shows a pause icon, and the rest show a clock.
    val name = when (status) { WorkStatus.Success -> "checkbox-circle-fill"; WorkStatus.Error -> "error-warning-line"; WorkStatus.Cancel -> "close-circle-line"; WorkStatus.Create -> "loader-4-line"; else -> null }
    if (name != null) alnevioIcon(name, modifier, 16.sp, when (status) { WorkStatus.Success -> AlnevioTheme.colors.success; WorkStatus.Error -> AlnevioTheme.colors.warning; else -> AlnevioTheme.colors.iconSecondary })
    else alnevioIcon(if (status == WorkStatus.Pause) "pause-circle-line" else "time-line", modifier, 16.sp, AlnevioTheme.colors.iconSecondary)
}


/**
 * A transport failure counts as TIMEOUT only when it wraps a SocketTimeoutException. Any unmatched
 * exception or status code becomes RETRY.
 */
internal fun toErrorKind(e: Exception): ErrorKind = when (e) {
    is ServiceUnavailableException -> ErrorKind.UNAVAILABLE
    is UnexpectedStatusException -> when {
        // For example, 401 and 403 both give FORBIDDEN, while 500 falls through to RETRY.
        e.code == 401 || e.code == 403 -> ErrorKind.FORBIDDEN
        e.code == 409 -> ErrorKind.CONFLICT
        e.code == 504 -> ErrorKind.TIMEOUT
        else -> ErrorKind.RETRY
    }
    is SocketTimeoutException -> ErrorKind.TIMEOUT
    is TransportException -> if (e.wrapped is SocketTimeoutException) ErrorKind.TIMEOUT else ErrorKind.RETRY
    else -> ErrorKind.RETRY
}

/**
 * Only keys starting with "qas:" get a length prefix. For example, key "qas:ab" with event "e1"
 * gives "6:qas:abe1". Any other key returns eventID unchanged.
 */
internal fun toRemoteKey(key: String, eventID: String): String =
    if (key.startsWith("qas:")) key.length.toString() + ":" + key + eventID else eventID

/**
 * This reverses toRemoteKey, so "6:qas:abe1" with key "qas:ab" gives "e1". If the prefix is
 * missing, removePrefix leaves eventID as it is.
 */
internal fun hashEventId(key: String, eventID: String): String =
    if (key.startsWith("qas:")) eventID.removePrefix(key.length.toString() + ":" + key) else eventID

/**
 * The cheap path check runs first, and content detection runs only if the path does not look like
 * an image. Both IMAGE and ANIMATED_IMAGE count.
 */
internal fun isImageFile(path: String): Boolean {
    if (!FileTypeDetector.isImagePath(path)) {
        val kind = FileTypeDetector.detect(path)
        if (kind != ContentKind.IMAGE && kind != ContentKind.ANIMATED_IMAGE) return false
    }
    return true
}

internal const val MAX_LEGACY_DEVICE_LOG_ITEMS = 12

internal suspend fun ApiClient.fetchLegacyDevices(): List<AccountDevice> {
    val response = executeRequest("/api/v1/remote/alnevio/remote-control/legacy-devices")
    // A body that parses to null throws instead of giving an empty list.
    val result = LegacyDevicesResponseAdapter.fromJson(response.body)
        ?: throw IllegalArgumentException("Legacy devices response must not be null")
    // Status matches an enum name ignoring case, and an unknown status becomes DISCONNECTED. An
    // unparsable timestamp becomes null instead of failing the whole fetch.
    val devices = result.devices.map { dto ->
        AccountDevice(dto.id, dto.displayLabel,
            ConnectionStatus2.entries.firstOrNull { it.name.equals(dto.status, ignoreCase = true) } ?: ConnectionStatus2.DISCONNECTED,
            dto.lastActiveAt?.let { runCatching { Instant.parse(it) }.getOrNull() })
    }
    // The log reports the full count, but lists only the first 12 items, and truncated marks the
    // cut.
    val total = devices.size
    val truncated = devices.size > MAX_LEGACY_DEVICE_LOG_ITEMS
    val items = devices.take(MAX_LEGACY_DEVICE_LOG_ITEMS).mapIndexed { index, device ->
        "idx=$index env=${sha256Prefix(device.environmentID)} key=${sha256Prefix(device.name)} status=${device.connectionStatus.name.lowercase(Locale.ROOT)} last_active_present=${device.lastActiveAt != null}"
    }
    val itemsSummary = items.joinToString(prefix = "[", postfix = "]")
    AppLogger.log(LogLevel.INFO, "Alnevio.State", "legacy_device_snapshot count=$total truncated=$truncated items=$itemsSummary", null)
    return devices
}

private const val HASH_PREFIX_BYTES = 6

internal fun JsonReader.readRequiredString(name: String): String =
    when (peek()) {
        JsonReader.Token.NULL -> { nextNull<Any>(); throw JsonDataException("Required property $name was null") }
        JsonReader.Token.STRING -> nextString()
        else -> throw JsonDataException("Required property $name must be a string")
    }

// Back from CommonUtils_uncalled: the two stacked down arrows (R8's copy of Modifier.rotate, rotateModifier,
// read as Compose's own rotate), and a boolean of the Sash mobile policy map; no file calls them yet.
@Composable
internal fun downArrows() {
    // The two arrows sit 3dp above and below centre in a 20dp box, turned 180° so they point up.
    Box(Modifier.size(20.dp)) {
        alnevioIcon("arrow-down-s-line", Modifier.offset(y = (-3).dp).rotate(180f), 20.sp, AlnevioTheme.colors.iconSecondary)
        alnevioIcon("arrow-down-s-line", Modifier.offset(y = 3.dp).rotate(180f), 20.sp, AlnevioTheme.colors.iconSecondary)
    }
}

/**
 * An absent policy defaults to true. A present value that is not a Boolean, including null,
 * throws.
 */
internal fun readBooleanPolicy(policyName: String, policies: Map<String, Any?>): Boolean {
    if (!policies.containsKey(policyName)) return true
    return policies[policyName] as? Boolean ?: throw IllegalStateException("Invalid Sash policy boolean")
}
