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

    /** Deletes the schedule [id] at the server; true once the server confirmed it. */
    suspend fun deleteSchedule(id: String): Boolean = attempt { repository.deleteSchedule(id) } != null

    /**
     * What a schedule edit starts from: the schedule [id] read again, with the card [itemId] (or the
     * schedule's own) it was made from; [updatedAt] is the version the edit was asked for.
     */
    suspend fun editReference(id: String?, itemId: String?, updatedAt: String?): AgentTurnResult? = attempt {
        val schedule = repository.getSchedule(id ?: return@attempt null)
        val item = (itemId ?: schedule.itemId)?.let { repository.refreshItem(it) }
        AgentTurnResult(schedule, item, updatedAt)
    }

    private suspend fun <T> attempt(block: suspend () -> T): T? =
        try {
            block()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            null
        }
}

/** A schedule's edit reference as [AuthSession.editReference] reads it. */
class AgentTurnResult(val schedule: QbotSchedule, val item: QbotItem?, val requestedVersion: String?)
