package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotSchedule
import kotlinx.coroutines.CancellationException

/**
 * A schedule screen's session with one bot: its schedule reads and changes through the bot's
 * repository. A failed call gives null, which the schedule screen shows as a load failure.
 */
class AuthSession(val repository: QbotRepository) {
    suspend fun readSchedule(id: String): QbotSchedule? = attempt { repository.getSchedule(id) }

    /** The schedule's detail, read again for the detail screen. */
    suspend fun scheduleDetail(id: String): QbotSchedule? = attempt { repository.getSchedule(id) }

    /** Pauses or resumes the schedule when its update time still matches [expectedUpdatedAt]. */
    suspend fun changeSchedule(id: String, active: Boolean, expectedUpdatedAt: String): QbotSchedule? =
        attempt { repository.setPaused(id, expectedUpdatedAt, active) }

    suspend fun refreshItem(item: QbotItem): QbotItem? = attempt { repository.refreshItem(item.itemId) }

    private suspend fun <T> attempt(block: suspend () -> T): T? =
        try {
            block()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            null
        }
}
