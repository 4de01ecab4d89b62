@file:JvmName("ConversationTimelineKt")

package app.chat

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.key
import app.model.DeliveredArtifactFile
import app.model.EventSource
import app.model.ExecutionStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.util.regex.Pattern

/**
 * The Moshi adapter is built on first use and shared by every parse.
 */
private val moshiAdapter: Lazy<JsonAdapter<Any>> = lazy { Moshi.Builder().build().adapter(Any::class.java) }

/**
 * Compares by reference, not equals, so two uploads whose ArtifactFile values are equal still map
 * to their own positions. Returns -1 when the exact instance is absent. Callers that index uploads
 * directly with this result then throw.
 */
fun indexOfIdentity(files: List<DeliveredArtifactFile>, file: DeliveredArtifactFile): Int {
    var index = 0
    for (candidate in files) {
        if (candidate === file) {
            return index
        }
        index++
    }
    return -1
}

fun parseArtifactFile(map: Map<*, *>): DeliveredArtifactFile? {
    val rawId = map["file_id"] as? String ?: map["artifact_id"] as? String
    val fileId = if (rawId != null && Pattern.compile("[A-Za-z0-9_-]{1,128}").matcher(rawId).matches()) {
        rawId
    } else {
        null
    }
    val provider = map["provider"] as? String
    val path = (map["path"] as? String)?.takeUnless { it.isBlank() } ?: run {
        if (fileId == null) {
            return null
        }
        val remoteId = if (provider == "rm") fileId else null
        if (remoteId == null) {
            return null
        }
        "rm://artifacts/$remoteId"
    }
    val origin = EventSource.DELIVERY_EVENT
    val name = map["name"] as? String ?: map["filename"] as? String
    val mimeType = map["mime_type"] as? String ?: map["media_type"] as? String
    val size = parseLong(map["size"])
    val width = parseLong(map["width"])
    val height = parseLong(map["height"])
    return DeliveredArtifactFile(
        path = path,
        source = origin,
        fileID = fileId,
        provider = provider,
        width = width,
        height = height,
        deliveredName = name,
        sizeBytes = size,
        mimeType = mimeType,
    )
}

fun parseOptions(value: Any?): List<String> {
    val options = (value as? List<*>)?.take(100)?.mapNotNull { raw ->
        raw as? String ?: (raw as? Map<*, *>)?.let { entry ->
            entry["label"] as? String
                ?: entry["text"] as? String
                ?: entry["name"] as? String
        }
    }
    return options ?: emptyList()
}

/**
 * Numbers are truncated toward zero (3.9 gives 3). Strings must be whole integers ("3.9" gives
 * null).
 */
fun parseLong(value: Any?): Long? {
    if (value is String) {
        return value.toLongOrNull()
    }
    if (value is Number) {
        return value.toLong()
    }
    return null
}

fun stringValue(key: String, map: Map<*, *>): String? {
    val value = map[key]
    if (value is String) {
        return value
    }
    return null
}

/**
 * "succeeded" maps to COMPLETED and "running" to IN_PROGRESS. Anything else, including null, gives
 * null.
 */
fun parseTodoStatus(status: String?): ExecutionStatus? {
    return when (status) {
        "completed" -> ExecutionStatus.COMPLETED
        "failed" -> ExecutionStatus.FAILED
        "in_progress" -> ExecutionStatus.IN_PROGRESS
        "pending" -> ExecutionStatus.PENDING
        "succeeded" -> ExecutionStatus.COMPLETED
        "running" -> ExecutionStatus.IN_PROGRESS
        else -> null
    }
}

/**
 * Only "rm" files with an artifact id can be opened, and only when opening is enabled at all.
 */
fun canOpenArtifact(enabled: Boolean, file: DeliveredArtifactFile): Boolean {
    return enabled && file.provider == "rm" && file.artifactId() != null
}

/** [canOpenArtifact] under the name the artifact filters call it by. */
fun canOpen(enabled: Boolean, file: DeliveredArtifactFile): Boolean = canOpenArtifact(enabled, file)
