package app.chat

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The disposable effects of the merged lambda, chosen by [kind]:
 * - 14, the device settings sheet's connection cleanup (DeviceScreens.DeviceSettingsSheet, keyed on its editor): the
 *   ParentScrollLambda kind 14 (CleanupAction kind 26: when the sheet leaves, the editor goes inactive
 *   (its later writes are skipped), its settings store drops what it holds, and a pending credential prompt is
 *   cancelled);
 * - 17, a tracked element's cleanup (NestedScrollHelper.nestedScrollModifier): the ParentScrollLambda
 *   kind 17 (this bag's body: CleanupAction kind 29 drops the element's bounds from the helper under its key when it
 *   leaves).
 */
internal class ActionHandler(
    private val receiver: Any?,
    private val kind: Int,
    private val argument: Any?,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = when (kind) {
        14, 17 -> ParentScrollLambda(receiver, kind, argument).invoke(scope) as DisposableEffectResult
        else -> error("ActionHandler kind $kind is built by no file")
    }

    // The artifact link's load (ArtifactLinkHandler): one load at a time, its result or error
    // handed to the click's callbacks; a new click drops the earlier load.
    private var loadJob: Job? = null

    fun reset() {
        loadJob?.cancel()
        loadJob = null
    }

    fun <T> launch(scope: CoroutineScope, onResult: (T) -> Unit, load: suspend () -> T, onError: (Throwable) -> Unit) {
        loadJob = scope.launch {
            val result = try {
                load()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                onError(e)
                return@launch
            }
            onResult(result)
        }
    }

    // Kind 19, the legacy-upgrade drawer's device list (LegacyUpgradeDrawerContent hands
    // it to its list, ChatInputField), as the pending ParentScrollLambda kind 19 fills it: one row per
    // device of the presentation [receiver] as of the instant [argument] (ArtifactListContent kind 2).
    fun items(scope: androidx.compose.foundation.lazy.LazyListScope) {
        val presentation = receiver as LegacyDeviceUpgradePresentation
        val devices = presentation.devices
        val row = app.cytalio.ArtifactListContent(devices, argument as java.time.Instant, presentation, 2)
        val key = ActionDispatch(21) // each row keyed by its device's environment id
        scope.items(devices.size, { key(it, devices[it])!! }) { index -> row(this, index) }
    }
}
