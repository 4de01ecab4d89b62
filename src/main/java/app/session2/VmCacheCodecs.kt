package app.session2

import app.model.VmHistorySync
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * The JSON codecs of the VM cache's stored columns (AsrRepositoryImpl.codecs): the session row's `historySyncJson`
 * read back as a [VmHistorySync] (RoutingSnapshotLoader).
 */
class VmCacheCodecs(moshi: Moshi) {
    val historySync = JsonColumnCodec { moshi.adapter(VmHistorySync::class.java) }
}

/** One stored JSON column, its adapter made on first use: a null or unreadable value decodes to null. */
class JsonColumnCodec<T>(adapter: () -> JsonAdapter<T>) {
    private val adapter by lazy(adapter)

    fun decode(json: String?): T? = json?.let { runCatching { adapter.fromJson(it) }.getOrNull() }

    fun encode(value: T?): String? = value?.let { adapter.toJson(it) }
}
