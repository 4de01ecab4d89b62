/*
 * When no directory is loaded yet, fills the view model's remote directory and device list from
 * the cache. It then requests a directory refresh. Both steps happen only if the directory
 * generation still matches the value read at the start.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

class RemoteDeviceLoader2(private val viewModel: ChatViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val requestGeneration = viewModel.directoryGeneration
        if (viewModel.remoteDirectory.value == null) {
            val cached = viewModel.directoryCache?.readCachedDirectory()
            // The cached result is dropped if a newer load started or a directory arrived meanwhile.
            if (requestGeneration == viewModel.directoryGeneration && viewModel.remoteDirectory.value == null && cached != null) {
                viewModel.remoteDirectory.value = cached
                viewModel.remoteDevices.value = cached.devices
            }
        }
        // Skipped when the generation changed during the cache read.
        if (requestGeneration == viewModel.directoryGeneration) {
            viewModel.directoryRefresh?.requestRun()
        }
    }
}
