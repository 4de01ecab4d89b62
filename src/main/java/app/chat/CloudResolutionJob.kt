/*
 * Resolves a cloud environment for a new task, then either applies it to the session or stops with
 * a message for the user. resolve refreshes the environment list under a time limit, falls back to
 * the cached list, and tries to pick one environment. It reports the outcome through
 * taskController and taskHandler, and it clears loadingState whatever happens.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.diagnostics.AppLogger
import app.model.RemoteEnvironment
import kotlinx.coroutines.withTimeoutOrNull

internal class CloudResolutionJob(
    val accounts: EnvironmentViewModel,
    val taskController: SessionHolder,
    val taskHandler: SessionController,
    val atCapacityReason: String,
    val refreshUnavailableReason: String,
    val serviceUnavailableReason: String,
    val productState: State<NewTaskTarget?>,
    val currentPath: List<RemoteEnvironment>,
    val pathError: Function2<Any?, Any?, Any?>,
    val openPath: NewTaskTarget,
    val onResult: Function1<Any?, Any?>,
    val loadingState: MutableState<Boolean>,
) {
    suspend fun resolve() {
        try {
            // Waits at most 3000 ms for the refresh. A timeout yields null, which later also
            // selects the refresh_unavailable reason.
            val refreshed = withTimeoutOrNull(3000L, SuspendLoadAction(accounts))
            // Fall back to the cached environments when the refresh timed out
            val environments = (refreshed ?: accounts.getEnvironments()) as List<RemoteEnvironment>
            val environment = ByteImageComposable.selectEnvironment(environments)
            if (environment == null) {
                taskController.clear()
                // Capacity applies when the list is non-empty and holds a CLOUD environment but
                // none could be selected. For example, two environments, one of them CLOUD, with
                // nothing selectable gives cloud_at_capacity. An empty list gives
                // refresh_unavailable after a timeout and service_unavailable otherwise.
                val cloudAtCapacity = ByteImageComposable.selectEnvironment(environments) == null &&
                        environments.isNotEmpty() &&
                        environments.any { ByteImageComposable.isForProduct(it, TaskProduct.CLOUD) }
                // Capacity is checked first, so a timed-out refresh whose cached list holds CLOUD
                // environments still reports cloud_at_capacity.
                val reason = when {
                    cloudAtCapacity -> "cloud_at_capacity"
                    refreshed == null -> "refresh_unavailable"
                    else -> "service_unavailable"
                }
                AppLogger.infoSend(
                    "new-task cloud-resolution action=stop reason=$reason"
                )
                // Maps the reason key to the matching message supplied by the caller.
                taskHandler.sendMessage(
                    when (reason) {
                        "cloud_at_capacity" -> atCapacityReason
                        "refresh_unavailable" -> refreshUnavailableReason
                        else -> serviceUnavailableReason
                    },
                )
            } else {
                // productState is read after the suspending refresh, so the chosen product may no
                // longer be CLOUD. The environment is applied only if it still is.
                if (productState.value?.product == TaskProduct.CLOUD) {
                    taskController.update(
                        environment,
                        applyEnvironmentSelection(
                            taskHandler,
                            currentPath,
                            pathError,
                            openPath,
                            accounts,
                            onResult,
                            environment,
                            TaskProduct.CLOUD,
                            false,
                        ),
                    )
                    AppLogger.log(
                        app.diagnostics.LogLevel.INFO,
                        "Alnevio.Send",
                        "new-task cloud-resolution action=resume reason=genuine_cloud_resolved",
                        null,
                    )
                } else {
                    taskController.clear()
                    AppLogger.log(
                        app.diagnostics.LogLevel.INFO,
                        "Alnevio.Send",
                        "new-task cloud-resolution action=abort reason=product_changed",
                        null,
                    )
                }
            }
        } finally {
            // Runs on success, exception and cancellation alike, so loadingState never stays true
            // after resolve returns or throws.
            loadingState.value = false
        }
    }
}
