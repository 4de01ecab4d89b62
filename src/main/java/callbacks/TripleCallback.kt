package callbacks

import app.cytalio.QbotController
import com.alnevio.mobile.features.qbot.QbotSchedule

/**
 * The schedule card's click the BotListRenderer (variant 0) remembers, written
 * (no file holds it): kind 3 hands [schedule] to [callback]; [controller] is kept (a guess from the captures).
 */
class TripleCallback(val controller: QbotController, val schedule: QbotSchedule, val callback: Function1<*, *>, val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (callback as (QbotSchedule) -> Unit)(schedule)
    }
}
