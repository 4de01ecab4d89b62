package app.report

import com.alnevio.mobile.features.credits.CreditCampaignExposure
import app.feedback2.BenefitsRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A name R8 gave several unrelated classes. As the upload limits a chat turn controller is built
 * with (app.session3.ChatTurnController's uploadLimits) no member is called. As the credit
 * campaigns' daily exposure record (app.benefits' todayCoroutine and creditExposureWriter) it holds
 * the day source [todayProvider] (a `() -> LocalDate`), the [writer] callback that persists the
 * record's JSON, the record's JSON [adapter] and the record in memory, [exposure].
 */
class ComponentContainer(
    @JvmField val todayProvider: Any? = null,
    @JvmField val writer: Any? = null,
    @JvmField val adapter: Any? = null,
) {
    @JvmField var exposure: CreditCampaignExposure? = null

    /** The campaign ids shown on [day] (its ISO text); none when the record is of another day. */
    fun exposedCampaignIds(day: String): Set<String> = exposure?.takeIf { it.day == day }?.ids.orEmpty()

    private val processMutex = Mutex()

    /**
     * Hands [payload] with [first] and [second] to [session], one write at a time (app.telemetry.RepositoryContinuation
     * is its suspended state: the mutex, the payload, the session and both values). Guess: no frame shows more.
     */
    suspend fun process(session: BenefitsRepository, payload: java.io.Serializable, first: Any?, second: Any?): Any? =
        processMutex.withLock { session.write(payload, first, second) }
}
