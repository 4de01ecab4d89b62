package app.session

import app.codec.ConfigSnapshotCodec
import app.diagnostics.EncryptedPrefsStore
import app.persist.SnapshotWriter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicLong

class DynamicConfigSync(
    moshi: Moshi,
    @JvmField
    val store: EncryptedPrefsStore,
) {
    @JvmField
    var loaded: Boolean = false

    @JvmField
    val codec = ConfigSnapshotCodec(moshi)

    // Each written snapshot is stored under "qcs.dynamic.snapshot.v1".
    val writer = SnapshotWriter(
        CoroutineScope(SupervisorJob() + Dispatchers.IO),
        ConfigCallbacks(0, this),
    )

    /** Counters of the stored snapshot: [generation] moves each time the cache owner is dropped. */
    class Stats {
        val generation = AtomicLong(0L)
    }

    val stats = Stats()

    /** [record] as the JSON that is stored (SnapshotWriteTask: null when it can't be encoded); run off the main thread. */
    fun save(record: QCSCacheRecord): String? = SnapshotWriteTask(this, record, null).invokeSuspend(Unit) as String?

    /** The stored snapshot of the owner [key] (SnapshotReadTask, on the IO dispatcher); null when none or another owner's. */
    @Suppress("UNCHECKED_CAST")
    suspend fun load(key: String): QCSCacheRecord? =
        withContext(Dispatchers.IO, SnapshotReadTask(this, key, null) as suspend CoroutineScope.() -> QCSCacheRecord?)
}
