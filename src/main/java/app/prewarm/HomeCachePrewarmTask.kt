/*
 * Restores the saved home session-list selection, normalizes it by whether the current session
 * needs login, and publishes prefetched data into the shared seed pair: voice rows go into its
 * second slot and repository threads into its first. execute only launches the work on the app
 * scope and returns at once, so callers never wait for the cache. The voice slot is filled at most
 * once, and only for date-sorted scopes that support a voice window. Polling stops as soon as
 * threads arrive.
 */
package app.prewarm

import app.account.AccountApi
import app.auth3.AuthSessionManager
import app.chat.SessionListSelection as HomeSelection
import app.chat.PendingRefPair
import app.chat.Seed
import app.chat.SessionListPreferences
import app.chat.VoiceSeed
import app.chat.normalizeDateFilter
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.SessionSort
import app.scopes.ScopeUtils
import app.startup.AppScope
import app.startup.ExecutionMode
import app.startup.StartupTask
import app.voice3.VoiceRowCache
import app.voice3.CacheResult
import com.alnevio.mobile.AlnevioApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dagger.Lazy

/**
 * Seeds the session list and voice window caches with the restored home scope,
 * retrying up to 12 times, 100 ms apart, until the repository has threads for that scope.
 */
class HomeCachePrewarmTask internal constructor(
    private val repository: AccountApi,
    private val sessionListPreferences: SessionListPreferences,
    private val seed: PendingRefPair,
    private val voiceConversationListCache: VoiceRowCache,
    private val appScope: AppScope,
    private val auth: Lazy<*>,
) : StartupTask {
    override val id = "homeCachePrewarm"
    override val executionMode: ExecutionMode = ExecutionMode.ASYNC
    override val isDeferred = false
    override val isCritical = false
    override val dependencies: Set<String> = setOf("logging")

    override val traceName: String = "homeCache"

    override fun execute(application: AlnevioApplication) {
        appScope.scope.launch {
            loadSelectionFilter()
        }
    }

    private fun getDefaultSelection(): HomeSelection {
        val selection = sessionListPreferences.loadHomeSelection()
        // auth is a Lazy of unknown type that is cast here when used, so a different bound type
        // throws inside the launched coroutine.
        val credential = (auth.get() as AuthSessionManager).currentSession
        // The flag passed is true when there is no session or the session requires login.
        return normalizeDateFilter(selection, credential == null || credential.requiresLogin.required)
    }

    private suspend fun loadSelectionFilter() {
        val normalized = getDefaultSelection()
        val scope = normalized.scope
        // Voice seeding needs both conditions; for example, a non-date sort skips it on every
        // attempt.
        val isDateOrPreserved = normalized.sort == SessionSort.DATE && ScopeUtils.supportsVoiceWindow(scope)

        // Keeps later attempts from overwriting a voice seed that is already set.
        var seededVoiceWindow = false
        repeat(12) {
            if (isDateOrPreserved && !seededVoiceWindow) {
                // Exceptions from the load, including a failed cast, become null, so the next
                // attempt tries again.
                val voiceRows = runCatching {
                    voiceConversationListCache.loadHomeMixed() as CacheResult?
                }.getOrNull()
                if (voiceRows != null) {
                    val rows = ArrayList(voiceRows.conversations)
                    seed.second.set(VoiceSeed(scope, rows))
                    seededVoiceWindow = true
                    AppLogger.log(
                        LogLevel.INFO,
                        "Nova.Cache",
                        "homeCachePrewarm seeded voice window count=${rows.size}",
                        null
                    )
                }
            }

            // Null means the threads are not ready yet, while an empty list still counts as found
            // and ends the loop.
            val threads = repository.loadThreads(scope)
            if (threads != null) {
                seed.first.set(
                    Seed(
                        scope = scope,
                        threads = threads,
                    )
                )
                AppLogger.log(
                    LogLevel.INFO,
                    "Nova.Cache",
                    "homeCachePrewarm seeded scope=${scope::class.java.simpleName} " +
                        "count=${threads.size}",
                    null
                )
                // Returning here exits loadSelectionFilter from inside repeat, so a voice window
                // still unseeded at this point stays unseeded.
                return
            }
            // The delay also runs after the twelfth miss, so a full miss waits about 1.2 s before
            // the final log.
            delay(100)
        }
        AppLogger.log(
            LogLevel.INFO,
            "Nova.Cache",
            "homeCachePrewarm no task cache available " +
                "scope=${scope::class.java.simpleName} " +
                "voice_window_seeded=$seededVoiceWindow",
            null
        )
    }
}
