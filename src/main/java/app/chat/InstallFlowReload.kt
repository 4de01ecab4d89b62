package app.chat
import bq.log

import android.app.Activity
import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException
import app.auth3.GitHubAuthManager
import app.diagnostics.AppLogger

internal class InstallFlowReload(
    private val installer: GitHubAuthManager,
    private val activity: Activity,
    private val reloader: GitHubReposViewModel,
    private val pendingFlag: MutableState<Boolean>
) {
    /**
     * Runs the install flow, then always clears the pending flag and reloads repositories, whether
     * the install returned or threw; a cancelled caller clears the flag without reloading.
     */
    suspend operator fun invoke() {
        var cancelled = false
        try {
            installer.startInstall(activity)
        } catch (e: CancellationException) {
            cancelled = true
            throw e
        } catch (e: Exception) {
            // A failed install still clears the pending flag and reloads below.
            AppLogger.log("Alnevio.Auth", "GitHubUI: install flow failed", e)
        } finally {
            AppLogger.log("Alnevio.Auth", "GitHubUI: install flow finished — clearing pending flag, reloading", null)
            pendingFlag.value = false
            if (!cancelled) reloader.reloadRepositories()
        }
    }
}
