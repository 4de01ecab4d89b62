/*
 * Holds the usage screen's state and runs the fetches that fill it. fetchUsage bumps a generation
 * counter, resets the state to ApiClient2 and passes the generation and the caller's page check to
 * UsageSnapshotPublisher inside a coroutine scope. A failure becomes an error state, or an empty
 * loaded quota on HTTP 404, but only once handleUsageResponse confirms that the fetch is still the
 * newest and its page still current. retryFetchUsage reruns the fetch and logs the state it ended
 * in.
 */
package app.settings

import androidx.lifecycle.ViewModel
import app.auth3.EndpointConfig
import app.chat.ComposerSuspendLambda2
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.UnexpectedStatusException
import app.plans.PlanFetcher
import app.cytalio.LocaleHeaderSupplier
import app.session.SetupSteps
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class UsageViewModel(
    apiClient: ApiClient,
    languageManager: AppLocalization,
    planFetcher: PlanFetcher,
) : ViewModel() {
    internal val usageRepository = ComposerSuspendLambda2(11, apiClient, languageManager)
    private val resultHolder = planFetcher
    private val localeProvider = LocaleHeaderSupplier(languageManager, 1)
    private val errorMessageProvider = LocaleHeaderSupplier(languageManager, 2)
    internal val usageState = MutableStateFlow<AbstractPlaceholder>(ApiClient2)
    /**
     * Each fetch takes the next number, and only a fetch whose number still matches may write a
     * failure state. Example: fetch A takes 1 and fetch B takes 2, so A's later failure sees 1 !=
     * 2 and is dropped.
     */
    private var generation = 0
    val usageStateReadOnly = usageState.asStateFlow()
    suspend fun fetchUsage(steps: suspend () -> Boolean) {
        val currentGeneration = generation + 1
        generation = currentGeneration
        // This reset happens before the try, so observers see ApiClient2 instead of the previous
        // result while this fetch runs.
        usageState.value = ApiClient2
        try {
            coroutineScope { UsageSnapshotPublisher(this@UsageViewModel, this).publish(currentGeneration, steps) }
        } catch (e: CancellationException) {
            // Rethrown first so that cancellation keeps propagating instead of falling into the
            // generic Exception branch and becoming an error state.
            throw e
        } catch (protocolException: ProtocolStateException) {
            AppLogger.warn(
                "App.Settings",
                "usage_fetch_protocol_failed reason=${protocolException.detail}",
                null,
            )
            if (handleUsageResponse(this, currentGeneration, steps)) {
                usageState.value = ErrorState(errorMessageProvider.invoke() as String)
            }
        } catch (statusError: UnexpectedStatusException) {
            if (handleUsageResponse(this, currentGeneration, steps)) {
                // A 404 means the account has no plan, shown as an empty quota
                usageState.value = if (statusError.code == 404) {
                    AppLogger.info("App.Settings", "usage_no_plan source=http_404", null)
                    LoadedState(localeProvider.invoke() as UsageUiModel)
                } else {
                    ErrorState(errorMessageProvider.invoke() as String)
                }
            }
            // Unlike the other branches, this warning comes after the freshness check and is
            // logged whether or not the result was applied.
            AppLogger.warn(
                "App.Settings",
                "usage_fetch_http_failed status=${statusError.code}",
                null,
            )
        } catch (ex: Exception) {
            AppLogger.warn(
                "App.Settings",
                "usage_fetch_failed error_type=${ex.javaClass.simpleName}",
                null,
            )
            if (handleUsageResponse(this, currentGeneration, steps)) {
                usageState.value = ErrorState(errorMessageProvider.invoke() as String)
            }
        }
    }
    suspend fun retryFetchUsage() {
        AppLogger.info("App.Settings", "usage_retry_started", null)
        // A page check that always returns true leaves only the generation to decide whether a
        // failure is applied.
        fetchUsage { true }
        // This reads whatever state was last written, which may come from a fetch started after
        // this one.
        val resultState = when (usageState.value) {
            is LoadedState -> "loaded"
            JobStatus -> "enterprise"
            is ErrorState -> "error"
            ApiClient2 -> "loading"
            else -> "loading"
        }
        AppLogger.info("App.Settings", "usage_retry_finished result=".plus(resultState), null)
    }
    // The plan badge text: the tier of the account's plan; PlanBadgeLoader logs a failure and shows no badge.
    internal suspend fun preferences(): String? = resultHolder.fetchPlan()?.planTier

    companion object {
        /** The account's usage page on the website (USAGE_URL), for the usage-details action. */
        @JvmStatic
        fun usagePageUrl(): String = USAGE_URL

        val USAGE_URL: String
            get() {
                val baseUrl = EndpointConfig.getWebsiteUrl().trimEnd('/')
                return (if (baseUrl == "https://console-cn-legacy.example") "https://console-cn.example" else baseUrl) +
                    "/account/usage"
            }

        // True only when the response belongs to the latest request and the page is still current
        @JvmStatic suspend fun handleUsageResponse(
            viewModel: UsageViewModel,
            expectedGeneration: Int,
            callback: suspend () -> Boolean,
        ): Boolean {
            // Throws if the caller was cancelled, so a cancelled fetch never writes a failure
            // state.
            coroutineContext.ensureActive()
            val generationCurrent = viewModel.generation == expectedGeneration
            // The callback runs even when the generation is stale, so the log line always reports
            // both flags.
            val pageCurrent = callback()
            if (!generationCurrent || !pageCurrent) {
                AppLogger.info(
                    "App.Settings",
                    "usage_response_ignored generation_current=$generationCurrent page_current=$pageCurrent",
                    null,
                )
            }
            return generationCurrent && pageCurrent
        }
    }
}
