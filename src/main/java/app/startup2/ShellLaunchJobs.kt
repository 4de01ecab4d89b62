package app.startup2

import app.benefits.BenefitsSession
import app.benefits.fetchBenefitsSummary
import app.diagnostics.AppLogger
import com.alnevio.mobile.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/*
 * The two jobs ShellLaunchAction launches on the activity's scope (kind 0 and the rest), under the names its
 * calls use. No frame shows their bodies: guesses from the names and the action's comment. Each logs what it
 * found; a failed request is logged and ends the job.
 */

/** Kind 0: the signed-in account's plan tier, through the graph's plan fetcher. */
internal class PlanFetchState(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val tier = runCatching { ReflectionAllowlistProvider.of(activity).componentRegistry.newPlanFetcher().fetch() }
        AppLogger.delegate.log("Alnevio.Plan", "plan fetch: ${tier.getOrElse { "failed: ${it.message}" }}", null)
    }
}

/** The other kinds: the benefits center's claimable campaigns, through the graph's benefits session. */
internal class BenefitsCallback(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val session = ReflectionAllowlistProvider.of(activity).componentRegistry.binding201.get() as BenefitsSession
        val claimable = runCatching { session.resolveScope()?.let { fetchBenefitsSummary(session, it) } }
        AppLogger.delegate.log("Alnevio.Benefits", "claimable campaigns: ${claimable.getOrElse { "failed: ${it.message}" }}", null)
    }
}
