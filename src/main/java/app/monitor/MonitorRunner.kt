package app.monitor

import app.cytalio.QbotRepository
import kotlin.coroutines.Continuation

/**
 * A suspend block R8 shared among call sites (written, as no file holds it); [kind] selects
 * which runs. Kind 26 is ItemReportCoroutine's "report": the bot marks [second] (an item id) read at the service.
 * The other kinds are built by no file.
 */
class MonitorRunner(
    private val first: Any?,
    private val second: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = when (kind) {
        26 -> (first as QbotRepository).readItem(second as String)
        else -> throw IllegalArgumentException("MonitorRunner kind $kind")
    }
}
