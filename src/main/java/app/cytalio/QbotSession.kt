package app.cytalio

import app.cache2.Scope2
import com.alnevio.mobile.features.qbot.QbotPage
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred

/**
 * One cached message session of a bot: the cache scope its rows live in, the generation its
 * writes are stored under (a new session moves the checkpoint to its own generation), and the page
 * header last written.
 */
class QbotSession(val scope: Scope2) {
    val generation: String = UUID.randomUUID().toString()

    @Volatile
    var page: QbotPage? = null

    /** Completes once the page written under this session settles: true only for a committed baseline. */
    val committed: CompletableDeferred<Boolean> = CompletableDeferred()

    /** Set when the first page (not an older or newer one) was written under this session. */
    @Volatile
    var isBaseline: Boolean = false

    /** Cleared when a checkpoint fails, so later checkpoints of this session are skipped. */
    @Volatile
    var isOpen: Boolean = true
}
