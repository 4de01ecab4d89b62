package com.alnevio.mobile.features.sessions.automations

import app.automation.SendStatus
import com.squareup.moshi.JsonClass

/**
 * A locally recorded automation request and its progress. The JSON keys match the property names
 * exactly.
 */
@JsonClass(generateAdapter = true)
data class LocalAutomationOperation(
    val requestId: String,
    val environmentId: String,
    val taskId: String?,
    val action: String,
    val requestBody: String,
    val createdAt: Long,
    val firstExpiresAt: String? = null,
    val phase: SendStatus = SendStatus.SENDING,
    val errorCode: String? = null,
    val resultingTaskId: String? = null,
    val resultingRevision: Long? = null,
    val attempt: Int = 1,
    val replica: Map<String, Any>? = null,
    val replicaConfirmed: Boolean = false,
    val reconcileReadCount: Int = 0,
) {
    /**
     * SUCCEEDED and FAILED are terminal. SENDING and WAITING are pending. Any other phase is
     * neither.
     */
    val isTerminal: Boolean get() = phase == SendStatus.SUCCEEDED || phase == SendStatus.FAILED
    val isPending: Boolean get() = phase == SendStatus.SENDING || phase == SendStatus.WAITING

    companion object {
        /**
         * No operation: what a request id with no recorded operation maps to (MappingLambda
         * kind 10 maps any request id to it; a guess from its name and shape).
         */
        @JvmField
        val NONE = LocalAutomationOperation("", "", null, "", "", 0L)
    }
}
