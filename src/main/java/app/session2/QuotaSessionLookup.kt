/*
 * Builds feedback account metadata from two tasks started concurrently on the caller's scope, one
 * yielding a label string and one a usage response. It then reduces them to a short plan name and
 * a whole-number remaining quota. The ownership check must pass before either value is returned.
 */
package app.session2

import app.validation.SessionValidator as Delayer
import app.auth3.CacheGenerationKey
import app.feedback.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import com.alnevio.mobile.features.settings.MeUsageResponse

internal class QuotaSessionLookup(
    private val service: Delayer,
    private val timeoutMillis: Long,
    private val account: UserInfo,
    private val workspace: CacheGenerationKey,
    private val sessionId: String,
) {
    suspend fun lookup(scope: CoroutineScope): FeedbackAccountMetadata {
        val labelResult = scope.async { timeoutWaitCoroutine(service, timeoutMillis) as String? }
        val usageResult = scope.async { TimedWaitCoroutine(service, timeoutMillis).invokeSuspend() as MeUsageResponse? }
        val label = labelResult.await()
        // Usage is dropped when it names a different user; a response with no user id in either
        // field is kept.
        val usage = usageResult.await()?.takeIf {
            (it.userIdSnake ?: it.userIdCamel) == null || (it.userIdSnake ?: it.userIdCamel) == account.uid
        }
        // The ownership check runs only after both tasks finish, so an unowned session yields both
        // fields null even when data arrived.
        if (!service.isSessionOwned(workspace, account, sessionId)) return FeedbackAccountMetadata(null, null)
        val candidates = listOfNotNull(
            label,
            usage?.let { it.planTierNameSnake ?: it.planTierNameCamel },
            usage?.let { it.planTierSnake ?: it.planTierCamel },
        )
        // The first candidate that is non-blank after trimming and has at most 16 code points
        // wins; for example, a 20-character label is skipped in favour of the tier name.
        val plan = candidates.firstOrNull { country -> country.trim().let { it.isNotEmpty() && it.codePointCount(0, it.length) <= 16 } }
            ?.trim()
        // Remaining quota outside 0..Int.MAX_VALUE, or NaN, is dropped; 12.9 becomes "12" because
        // toInt truncates.
        val credits = usage?.let { it.userQuotaSnake ?: it.userQuotaCamel }?.remaining
            ?.takeIf { number -> number in 0.0..Int.MAX_VALUE.toDouble() }
            ?.let { number -> number.toInt().toString() }
        return FeedbackAccountMetadata(plan, credits)
    }
}
