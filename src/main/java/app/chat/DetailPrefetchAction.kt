/*
 * Acts as a supplier that builds a SessionController for a conversation thread, first trying to
 * reuse detail data already prefetched into the cache. Under the cache's lock it works out the
 * session's storage key, then either claims a matching entry or starts a detail prefetch. That
 * result becomes prefetchedDetail, next to collaborators assembled from the constructor values.
 * Each invoke builds new controller and helper objects.
 */
package app.chat

import android.content.Context
import app.account.AccountApi
import app.auth3.AuthSessionManager
import app.auth3.LoginCallback
import app.benefits.ActionDispatcher
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.FetchPolicy
import app.feedback.NetworkConnectivityMonitor
import app.model.ConversationThread
import app.model.ConversationWindowBudget
import app.notification.SessionFlagStore
import app.session2.EnvironmentCatalog
import app.session2.UsageQuotaFetcher
import app.session3.DetailPrefetchCache
import app.sync.SessionFetchClick
import app.telemetry.EventTracker
import app.telemetry.TelemetryPipeline
import app.ui3.ScopedTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow

/**
 * Implements a no-argument function type, so it can be passed wherever a controller supplier is
 * expected.
 */
internal class DetailPrefetchAction(
    val session: ConversationThread?,
    val navController: SessionFlagStore,
    val cache: DetailPrefetchCache?,
    val unsafeHtmlHosts: EnvironmentCatalog,
    val sandboxUrlResolver: AccountApi,
    val fetchPolicy: FetchPolicy,
    val navBarsPadding: EventTracker,
    val progressBar: Boolean,
    factory: SettingsStoreImpl,
    val isCharging: String,
    val onRefresh: NetworkConnectivityMonitor,
    val loader: LoginCallback,
    val provider: ConversationWindowBudget,
    modifier: SharedFlow<Any?>,
    val activeModel: Boolean,
    val modelName: TelemetryPipeline,
    val enables: AuthSessionManager,
    val activeUrl: AppLocalization,
    val context: Context,
    val launchClick: UsageQuotaFetcher
) : () -> SessionController {

    /**
     * Holds the SettingsStoreImpl argument under the SettingsStore type; it is forwarded as
     * artifactsHolder.
     */
    val factory: SettingsStore = factory
    val modifier: SharedFlow<Any?> = modifier

    override fun invoke(): SessionController {
        // Null when either the session or the cache is absent, in which case the controller gets
        // no prefetched detail.
        val immediateCached = session?.let { s ->
            cache?.let { c ->
                val sessionId = s.id
                // Among callers that lock c.lock, key lookup, removal and prefetch start happen as
                // one step, so two invokes cannot both claim the same entry.
                synchronized(c.lock) {
                    val resolved = c.resolver?.scopeFor(sessionId)
                    // Sessions the resolver can't map are keyed by their raw id
                    val entryKey = if (resolved != null) resolved.toStorageKey() else "unresolved:$sessionId"

                    // remove both reads and claims the entry, so one prefetched result reaches at
                    // most one controller under this lock.
                    val claimed = c.entries.remove(entryKey)
                    if (claimed != null) {
                        AppLogger.log(
                            LogLevel.INFO,
                            "Acme.Cache",
                            "detail_entry_prefetch_acquire sid=$sessionId source=click",
                            null
                        )
                        claimed
                    } else {
                        // With no stored entry, starts a prefetch tagged "detail" and uses
                        // whatever startPrefetch returns as the immediate value.
                        c.startPrefetch(sessionId, "detail", provider, s)
                    }
                }
            }
        }

        val usageItemResolver = ScopedTask(enables, null, 1)

        // Passes Dispatchers.IO as the detail dispatcher, routes patches to
        // navController.updatePinned and shares the cache's resolver, which is null when there is
        // no cache.
        return SessionController(
            session = session,
            sandboxUrlResolver = sandboxUrlResolver,
            sessionDeps = LocalizedResources(activeUrl, context, 1),
            fetchPolicy = fetchPolicy,
            navBarsPadding = navBarsPadding,
            detailDispatcher = Dispatchers.IO,
            progressBar = progressBar,
            prefetchedDetail = immediateCached,
            artifactsHolder = factory,
            isCharging = isCharging,
            usageItemResolver = usageItemResolver,
            onRefresh = onRefresh,
            loader = loader,
            provider = provider,
            onTemplateReady = null,
            modifier = modifier,
            patchTarget = navController::updatePinned,
            activeModel = activeModel,
            modelName = modelName,
            prefetchResolver = cache?.resolver,
            detailSource = SessionFetchClick(enables, isCharging, launchClick, null, 21),
            deps = unsafeHtmlHosts.catalogState,
            handler = ActionDispatcher(22, unsafeHtmlHosts),
            factory = SyncSuspendFn(unsafeHtmlHosts, null, 0)
        )
    }
}
