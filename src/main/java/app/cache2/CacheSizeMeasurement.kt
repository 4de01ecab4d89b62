/*
 * Active-database presence, byte total, empty-payload flag and payload error type.
 */
package app.cache2

data class CacheSizeMeasurement(
    val hasActiveDatabase: Boolean,
    val totalBytes: Long,
    val emptyPayload: Boolean,
    val payloadErrorType: String?,
)
