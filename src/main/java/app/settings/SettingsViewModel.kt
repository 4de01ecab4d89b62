package app.settings

import androidx.lifecycle.ViewModel
import app.auth3.AppEnvironmentState
import app.auth3.AuthSessionManager
import app.diagnostics.AppLocalization
import app.diagnostics.DiagnosticLogger
import app.diagnostics.SettingsState
import app.feedback.ApiClient
import app.plans.PlanFetcher
import app.telemetry.EventTracker
import app.update.AppUpdateChecker
import app.update.UpdateFatigueManager
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The settings screen's view model (the activity graph's key 19, built by ComponentProvider). It
 * holds the graph classes the screen and its drawer reach through it: the session store for
 * sign-out and profile refresh, the update checker and its fatigue record, the plan fetcher and
 * the event tracker.
 */
internal class SettingsViewModel(
    @JvmField val authSessionStore: AuthSessionManager,
    internal val appearanceRepository: SettingsState,
    internal val languageRepository: AppLocalization,
    internal val apiClient: ApiClient,
    @JvmField val remoteConfig: PlanFetcher,
    private val environment: AppEnvironmentState,
    @JvmField val appUpdateManager: AppUpdateChecker,
    @JvmField val updateFatigueManager: UpdateFatigueManager,
    @JvmField val telemetry: EventTracker,
    internal val logger: DiagnosticLogger,
) : ViewModel() {

    /** Set once the screen has started its one profile refresh, so reopening does not repeat it. */
    @JvmField
    var updateCheckStarted: Boolean = false

    /** The account plan the settings header shows; null until fetched, and after a failed fetch. */
    val mutablePlanState = MutableStateFlow<SettingsPlanBadgeData?>(null)

    /** Set true once a confirmed sign-out has finished. */
    val mutableUpdateAvailable = MutableStateFlow(false)

    /** The event tracker under the name SettingsChangeHandler reads it by. */
    internal val analytics: EventTracker get() = telemetry

    /** Records a tap on the drawer's update check. */
    fun trackUpdateCheck() {
        telemetry.track("settings_update_check_tapped", emptyMap<String, Any>())
    }
}
