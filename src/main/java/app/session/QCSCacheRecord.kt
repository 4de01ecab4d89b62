/*
 * Value record holding a scope, two untyped maps, an optional etag and a timestamp.
 */
package app.session

data class QCSCacheRecord(
    val scope: String,
    val entries: Map<*, *>,
    val etag: String?,
    val updatedAt: Long,
    val checkedAt: Map<*, *>
)
