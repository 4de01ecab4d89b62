package app.persist

import app.session.CacheWriteLoop
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Writes queued snapshots one at a time on [scope]: [channel] carries (version, json) pairs, and
 * CacheWriteLoop drops every pair whose version is no longer [version].
 */
class SnapshotWriter(
    scope: CoroutineScope,
    val writer: (String) -> Any?,
) {
    val channel = Channel<Pair<Long, String>>(Channel.UNLIMITED)
    val version = AtomicLong()

    init {
        scope.launch { CacheWriteLoop(this@SnapshotWriter).run() }
    }
}
