/*
 * Bundles the services telemetry reads with two per-instance values: a random processSessionId and
 * an isFirstLaunch flag. The flag is read from the encrypted store before init writes the
 * "telemetry_has_launched" marker. So only an instance created while the marker is absent sees
 * true, and later instances see false.
 */
package app.telemetry

import app.session2.MobileDeviceRepository
import android.content.Context
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.MachineTokenProvider
import app.diagnostics.AppLocalization
import app.auth3.AuthSessionManager
import java.util.UUID

class TelemetryContext(
    context: Context,
    authSessionStore: AuthSessionManager,
    mobileDeviceRepository: MobileDeviceRepository,
    deviceIdProvider: MachineTokenProvider,
    encryptedStore: EncryptedPrefsStore,
    languageManager: AppLocalization
) {
    val context = context
    val authSessionStore = authSessionStore
    val mobileDeviceRepository = mobileDeviceRepository
    val deviceIdProvider = deviceIdProvider
    val languageManager = languageManager
    val processSessionId = UUID.randomUUID().toString()
    val isFirstLaunch = encryptedStore.get("telemetry_has_launched") == null

    init {
        if (isFirstLaunch) {
            encryptedStore.put("telemetry_has_launched", "true")
        }
    }
}
