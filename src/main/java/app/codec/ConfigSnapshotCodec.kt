package app.codec

import app.session.QCSCacheRecord
import com.squareup.moshi.Moshi

/**
 * JSON form of the dynamic configuration's cached snapshot (the record DynamicConfigSync stores under
 * "qcs.dynamic.snapshot.v1").
 */
class ConfigSnapshotCodec(moshi: Moshi) {
    private val adapter = moshi.adapter(Map::class.java)

    fun encode(record: QCSCacheRecord): String = adapter.toJson(
        mapOf(
            "scope" to record.scope,
            "entries" to record.entries,
            "etag" to record.etag,
            "updatedAt" to record.updatedAt,
            "checkedAt" to record.checkedAt,
        )
    )

    /**
     * Gives null for a missing snapshot or one stored for another scope.
     */
    fun decode(json: String?, scope: String): QCSCacheRecord? {
        if (json.isNullOrEmpty()) return null
        val map = adapter.fromJson(json) ?: return null
        if (map["scope"] != scope) return null
        return QCSCacheRecord(
            scope,
            map["entries"] as? Map<*, *> ?: emptyMap<String, Any?>(),
            map["etag"] as? String,
            (map["updatedAt"] as? Number)?.toLong() ?: 0L,
            map["checkedAt"] as? Map<*, *> ?: emptyMap<String, Any?>(),
        )
    }
}
