package app.chat

import app.artifact.PolicyMode
import app.session2.RemoteDeviceRepository
import app.session2.RemoteDeviceRequestContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Collects tracker state into StateCollector6; does nothing when the repository has no tracker or
 * the flow lookup returns null.
 */
internal class ChatPrefetchJob(private val repository: RemoteDeviceRepository, private val requestContext: RemoteDeviceRequestContext, private val deviceState: DeviceState) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** Runs as the device sheet's effect while its editor and access controller stay the same. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        val controller = this.repository.tracker
        if (controller != null) {
            // Collects the tracker's state flow for as long as this job runs
            val match = controller.mobileAccessState.map { controller.remotePolicySnapshot()?.policy ?: PolicyMode.Unknown }.distinctUntilChanged()
            if (match != null) {
                val it = StateCollector6(this.repository, this.requestContext, this.deviceState, 1)
                // Suspends until the flow completes or this coroutine is cancelled.
                match.collect(it)
            }
        }
    }
}
