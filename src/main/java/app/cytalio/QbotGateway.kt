package app.cytalio

import app.chat.ui.AttachmentSelection
import app.chat.ui.CachedFile
import com.alnevio.mobile.features.qbot.QbotFile
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPage
import com.alnevio.mobile.features.qbot.QbotPaidConfirmation
import com.alnevio.mobile.features.qbot.QbotProfile
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import com.alnevio.mobile.features.qbot.QbotQuoteChain
import com.alnevio.mobile.features.qbot.QbotReadResult
import com.alnevio.mobile.features.qbot.QbotSchedule
import com.alnevio.mobile.features.qbot.QbotUpdate

/**
 * What a bot's conversation reads and writes through: its profile, pages, items, schedules,
 * attachments, draft and stream checkpoints, over the server and the local caches.
 */
interface QbotGateway {
    suspend fun fetchProfile(): QbotProfileResponse

    /** The page around a message, or null when the server no longer has that message. */
    suspend fun findAroundMessage(messageId: String): QbotPage?

    /** Fetches a page, hands it to [onPage], then writes it to the cache. */
    suspend fun refresh(query: QbotPageQuery, onPage: QbotPageConsumer): QbotPage

    /**
     * The bot's event stream from [cursor]; [fallback] runs when the stream has connected (the
     * conversation records the start and resets its backoff).
     */
    fun streamEvents(cursor: String, fallback: () -> Any?): kotlinx.coroutines.flow.Flow<*>

    suspend fun readItem(itemId: String): QbotReadResult

    suspend fun refreshItem(itemId: String): QbotItem

    suspend fun setPaused(scheduleId: String, expectedUpdatedAt: String, unpause: Boolean): QbotSchedule

    suspend fun deleteSchedule(scheduleId: String)

    suspend fun confirmPaidRequest(): QbotPaidConfirmation

    /** Downloads a file into the cache slot and returns its local path. */
    suspend fun downloadFile(file: QbotFile, selection: AttachmentSelection, slot: CachedFile): String

    suspend fun persistItems(items: List<QbotItem>)

    suspend fun loadLocalPage(query: QbotPageQuery): QbotPage?

    suspend fun loadDraft(): QbotDraft

    suspend fun checkpoint(cursor: String, update: QbotUpdate)

    /** Applies a newer profile from the stream; null when it is not newer or for another bot. */
    suspend fun applyProfile(profile: QbotProfile): QbotProfileResponse?

    suspend fun onLifecycleStatus(status: String)

    suspend fun cacheProfile(profile: QbotProfileResponse)

    suspend fun getQuoteChain(itemId: String): QbotQuoteChain
}
