/*
 * Turns session event DTOs into composer-queue models and can hide queue traffic. parseQueueUpdate
 * rejects the whole snapshot at the first missing or mistyped required field, and
 * parseCapabilities then reports nothing supported, while parseControlResponse leaves absent
 * optional fields null. wholeNonNegativeLong is the shared numeric check, and allowedResponseKeys
 * is shared by parseControlResponse and omitQueueEvent so both treat the same payloads as queue
 * responses.
 */
package app.session2

import app.model.ComposerQueueCapability
import app.model.ComposerQueueItem
import app.model.ComposerQueueResponse
import app.model.ComposerQueueSnapshot
import com.alnevio.mobile.data.repositories.SessionEventDTO

object SessionEventParser {
    // Keys that mark a control response payload as a queue mutation response
    val allowedResponseKeys = setOf("input_id", "text", "accepted", "action")

    /**
     * Yields null unless the type is control_response, the response is a map and the DTO has a
     * request ID. On a channel not starting with composer-queue:, a payload of {"accepted": true}
     * parses, but {"foo": 1} gives null.
     */
    fun parseControlResponse(dto: SessionEventDTO): ComposerQueueResponse? {
        if (dto.payload["type"] != "control_response") return null
        val response = dto.payload["response"] as? Map<String, Any?> ?: return null
        val channelId = dto.requestId() ?: return null
        // Queue fields may be nested one level inside the response
        val payload = response["response"] as? Map<String, Any?> ?: response
        // Outside composer-queue channels the payload must carry at least one queue key
        if (!channelId.startsWith("composer-queue:") && payload.keys.none { it in allowedResponseKeys }) return null
        // Used only for a nested error.code. With no error_code or code, {"error": {"code":
        // "busy"}} gives "busy", and {"error": "boom"} gives "boom" because errorMap is then null.
        val errorMap = response["error"] as? Map<String, Any?>
        return ComposerQueueResponse(
            requestID = channelId,
            // The outer subtype decides success
            succeeded = response["subtype"] == "success",
            inputID = payload["input_id"] as? String,
            text = payload["text"] as? String,
            action = payload["action"] as? String,
            // First present of error_code, code or error.code; otherwise a plain string error
            errorCode = (response["error_code"] ?: response["code"] ?: errorMap?.get("code")) as? String
                ?: response["error"] as? String,
            disposition = payload["disposition"] as? String,
            accepted = payload["accepted"] as? Boolean,
            // reason takes precedence over fallback_reason
            reason = (payload["reason"] ?: payload["fallback_reason"]) as? String
        )
    }

    fun parseQueueUpdate(dto: SessionEventDTO): ComposerQueueSnapshot? {
        val payload = dto.payload
        if (payload["type"] != "queue.updated") return null
        val queueEpoch = payload["queue_epoch"] as? String ?: return null
        // Fractional, negative, too large or non-finite revisions are rejected
        val revision = payload["revision"].wholeNonNegativeLong() ?: return null
        val rawItems = payload["items"] as? List<*> ?: return null
        val totalCount = payload["total_count"].wholeNonNegativeLong() ?: return null
        // toInt cannot overflow here because wholeNonNegativeLong caps values at Int.MAX_VALUE.
        val declaredTotal = totalCount.toInt()
        // A total_count of 120 needs exactly 50 entries, and a total_count of 3 needs exactly 3.
        if (rawItems.size != minOf(declaredTotal, 50)) return null
        // Each return null inside this lambda leaves parseQueueUpdate itself, because map is
        // inline, so one bad item drops the whole snapshot.
        val items = rawItems.map { entry ->
            val item = entry as? Map<String, Any?> ?: return null
            val inputID = item["input_id"] as? String ?: return null
            val text = item["text"] as? String ?: return null
            if (inputID.isBlank() || text.length > 4096) return null
            ComposerQueueItem(
                inputID = inputID,
                sourceUUID = item["source_uuid"] as? String,
                text = text,
                // Missing booleans and counts invalidate the whole snapshot
                textTruncated = item["text_truncated"] as? Boolean ?: return null,
                imageCount = item["image_count"].wholeNonNegativeLong()?.toInt() ?: return null,
                fileCount = item["file_count"].wholeNonNegativeLong()?.toInt() ?: return null,
                editable = item["editable"] as? Boolean ?: return null,
                steerable = item["steerable"] as? Boolean ?: return null
            )
        }
        // Duplicate input IDs reject the snapshot, while request_id stays optional.
        if (queueEpoch.isBlank() || items.distinctBy { it.inputID }.size != items.size) return null
        return ComposerQueueSnapshot(
            epoch = queueEpoch,
            revision = revision,
            requestID = payload["request_id"] as? String,
            totalCount = declaredTotal,
            items = items
        )
    }

    /**
     * Anything but a map reports nothing supported. Version 1 with supported, edit and steer true
     * and withdraw false gives (true, true, false, true); drop steer and all four are false.
     */
    fun parseCapabilities(value: Any?): ComposerQueueCapability {
        val map = value as? Map<String, Any?> ?: return ComposerQueueCapability(false, false, false, false)
        // Supported only for version 1 with every flag present as a boolean
        val supported = map["version"].wholeNonNegativeLong() == 1L && map["supported"] == true
            && listOf("edit", "withdraw", "steer").all { map[it] is Boolean }
        return ComposerQueueCapability(
            supported,
            supported && map["edit"] == true,
            supported && map["withdraw"] == true,
            supported && map["steer"] == true
        )
    }

    /**
     * Accepts any Number: 3.0 gives 3, while 3.5, -1, NaN, 2147483648 and the string "3" all give
     * null.
     */
    fun Any?.wholeNonNegativeLong(): Long? {
        val number = this as? Number ?: return null
        val value = number.toDouble()
        // Only finite, non-negative whole numbers within Int range are accepted
        if (!value.isFinite() || value < 0 || value > Int.MAX_VALUE) return null
        val long = value.toLong()
        return long.takeIf { it.toDouble() == value }
    }

    // Replaces queue-related events with a bare queue.omitted event; others pass through unchanged
    fun omitQueueEvent(dto: SessionEventDTO): SessionEventDTO {
        val payload = dto.payload
        val response = payload["response"] as? Map<String, Any?>
        val nestedResponse = response?.get("response") as? Map<String, Any?> ?: response
        val queueSubscription = dto.requestId()?.startsWith("composer-queue:") == true
        // Any one of these marks a queue event: a queue.updated type, a request subtype starting
        // with queue_, a composer-queue: request ID, or a control response whose nested or outer
        // payload has a queue key.
        val queueEvent = payload["type"] == "queue.updated"
            || (payload["request"] as? Map<String, Any?>)?.get("subtype")?.let { it is String && it.startsWith("queue_") } == true
            || queueSubscription
            || (payload["type"] == "control_response" && nestedResponse?.keys?.any { it in allowedResponseKeys } == true)
        if (!queueEvent) return dto
        // copy keeps every other DTO field and replaces the payload with one holding only its
        // type.
        return dto.copy(eventType = "queue.omitted", payload = mapOf("type" to "queue.omitted"))
    }
}
