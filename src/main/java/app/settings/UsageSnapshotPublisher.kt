/*
 * Loads a usage snapshot and publishes it into the usage view model's state, starting the plan
 * badge fetch concurrently on the given scope. The usage call runs in the caller's coroutine, and
 * every early exit cancels the badge job so it does not outlive the request. The staleness check
 * is repeated after the badge is awaited, since another request may have started in the meantime.
 */
package app.settings

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class UsageSnapshotPublisher(
    private val usageViewModel: UsageViewModel,
    private val usageScope: CoroutineScope,
) {
    suspend fun publish(
        requestId: Int,
        onStale: suspend () -> Boolean,
    ) {
        // The plan badge loads alongside the usage and is only awaited when the user has a plan.
        val backgroundRequest = usageScope.async {
            PlanBadgeLoader(usageViewModel)()
        }
        val usageResponse = try {
            usageViewModel.usageRepository.invoke()
        } catch (e: Throwable) {
            // The badge job runs on usageScope, so it is cancelled before rethrowing or it would
            // keep going.
            backgroundRequest.cancel()
            throw e
        }
        // When this check fails, nothing is published for this request.
        if (!UsageViewModel.handleUsageResponse(usageViewModel, requestId, onStale)) {
            backgroundRequest.cancel()
            return
        }
        if (usageResponse == DefaultScopeKey) {
            backgroundRequest.cancel()
            AppLogger.info(
                tag = "Acme.Settings",
                message = "usage_snapshot_published mode=enterprise",
            )
            usageViewModel.usageState.value = JobStatus
            return
        }
        // Any response other than DefaultScopeKey is treated as AlnevioData, and a different type
        // throws ClassCastException.
        usageResponse as AlnevioData
        if (!usageResponse.data.hasRealUserQuota) {
            backgroundRequest.cancel()
            AppLogger.info(
                tag = "Acme.Settings",
                message = "usage_snapshot_published has_plan=false has_shared=${usageResponse.data.sharedQuota != null} " +
                    "dedicated_count=${usageResponse.data.dedicatedResourcePackages.size} " +
                    "skipped_invalid_count=${usageResponse.data.skippedInvalidDedicatedPackageCount}",
            )
            usageViewModel.usageState.value = LoadedState(usageResponse.data.copy(planBadge = null))
            return
        }
        // A blank badge becomes null, so "  " is published as no badge.
        val planBadge = backgroundRequest.await()?.trim()?.takeIf { it.isNotEmpty() }
        val usage = usageResponse.data.copy(planBadge = planBadge)
        if (UsageViewModel.handleUsageResponse(usageViewModel, requestId, onStale)) {
            AppLogger.info(
                tag = "Acme.Settings",
                message = "usage_snapshot_published has_plan_badge=${usage.planBadge != null} " +
                    "resource_count=${listOfNotNull(usage.addOnQuota, usage.sharedQuota).size + usage.dedicatedResourcePackages.size} " +
                    "skipped_invalid_count=${usage.skippedInvalidDedicatedPackageCount}",
            )
            usageViewModel.usageState.value = LoadedState(usage)
        }
    }
}
