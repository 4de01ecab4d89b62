package app.cytalio

import app.cache2.Scope2
import com.alnevio.mobile.features.qbot.QbotPage
import java.util.UUID

/**
 * One cached message session of a bot: the cache scope its rows live in, the generation its
 * writes are stored under (a new session moves the checkpoint to its own generation), and the page
 * header last written.
 */
class QbotSession(val scope: Scope2) {
    val generation: String = UUID.randomUUID().toString()

    @Volatile
    var page: QbotPage? = null
}
