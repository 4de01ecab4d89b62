package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import com.alnevio.mobile.features.qbot.QbotPosition
import com.alnevio.mobile.features.qbot.QbotUnreadSummary
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The qbot conversation's read reporter (written, as no file holds it; the
 * frames name it QbotController, and QbotReaderController in ChatSuspendLambda's kind 17). An item the conversation
 * shows is marked read through [markRead]: [ItemReportCoroutine] reports the newest pending item
 * ([readWithTimeout] over MonitorRunner kind 26, the service's read call) and applies the reply locally
 * (ChatSuspendLambda kind 17 saves the read-through position in [positions]). Another bot starts a new generation,
 * which stops the loop of the one before. The 20 s limit is a guess (the read call's own timeout).
 */
class QbotController(private val scope: CoroutineScope) {
    var botId: String? = null
    var generation = 0
    var pendingItem: String? = null
    var previousJob: Job? = null
    private var reportJob: Job? = null
    private var account: Account? = null

    /** Each bot's read-through position, as the service last answered it. */
    val positions = ReadPositions()

    /** The bot's onboarding whose completion is still to be reported (OnboardingCompleteCoroutine). */
    internal val onboarding = QbotOnboardingProgress()

    /** The shown bot's unread summary, from the last read reply. */
    val unreadSummaryState = MutableStateFlow<QbotUnreadSummary?>(null)

    fun markRead(account: Account, itemId: String) {
        if (this.account !== account) {
            this.account = account
            botId = account.botId
            generation += 1
        }
        pendingItem = itemId
        // A running loop picks the new item up on its next pass.
        if (reportJob?.isActive == true) return
        previousJob = reportJob
        reportJob = scope.launch(block = ItemReportCoroutine(this, generation, account))
    }

    /** Fetches [account]'s unread summary into [unreadSummaryState] (SummaryRefreshAction), as the conversation opens. */
    fun refreshSummary(account: Account) {
        if (this.account !== account) {
            this.account = account
            botId = account.botId
            generation += 1
        }
        scope.launch { SummaryRefreshAction(this@QbotController, account, generation)() }
    }

    /** Runs [block] (a read step named [key]); null when it fails or takes longer than 20 s. */
    suspend fun readWithTimeout(key: String, block: suspend () -> Any?): Any? = try {
        withTimeoutOrNull(20_000L) { block() }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_read event=${key}_failed category=${e::class.java.simpleName}")
        null
    }

    /** The read-through positions, by bot. */
    class ReadPositions {
        private val byBot = ConcurrentHashMap<String, QbotPosition>()

        fun save(target: ReadTarget, position: QbotPosition) {
            byBot[target.botId] = position
        }

        operator fun get(botId: String): QbotPosition? = byBot[botId]
    }
}

/** The names ChatSuspendLambda's kind 17 gives the reporter and the bot it reads. */
typealias QbotReaderController = QbotController
typealias ReadTarget = Account
