/*
 * Bundles the API, device repository, diagnostic logger and coroutine scope into one object that
 * can be passed as a single argument.
 */
package app.liveactivity

import app.diagnostics.DiagnosticLogger
import app.session2.LiveActivityApi
import app.session2.MobileDeviceRepository
import kotlinx.coroutines.CoroutineScope

internal class SyncDependencies(
    val api: LiveActivityApi,
    val mobileDeviceRepository: MobileDeviceRepository,
    val diagnosticLogger: DiagnosticLogger,
    val scope: CoroutineScope,
)
