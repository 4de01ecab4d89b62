/*
 * A Moshi-serialized record of one user's pending deletion cleanup; every field except userId has
 * a default, so JSON may omit them.
 */
package com.alnevio.mobile.app

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PendingAccountDeletionCleanupRecord(
    val version: Int = 4,
    val userId: String,
    val failedStages: List<String> = emptyList(),
    val cutoffTimeMillis: Long = 0L,
    val diagnosticLogPaths: List<String> = emptyList(),
    val fileScopeHash: String? = null,
    val missingScopeDiagnosticLogged: Boolean = false,
)
