package app.session

import app.codec.ConfigSnapshotCodec
import app.diagnostics.EncryptedPrefsStore
import app.persist.SnapshotWriter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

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
}
