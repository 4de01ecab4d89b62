package app.chat

import app.auth.SignedIn
import app.core.EventTransformer as CryptoBox
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.NonCancellable

private suspend fun LegacyDeviceUpgradeAck(
    crypto: CryptoBox,
    signedIn: SignedIn
) {
    // The removal runs on the NonCancellable context, and its result is only logged.
    val removed = withContext(NonCancellable) { removeStoredKey(crypto, signedIn) }
    // Logs the same accepted message whether or not the key removal succeeded.
    AppLogger.log(LogLevel.INFO, "Alnevio.State", "legacy_device_upgrade_ack accepted persisted=$removed", null)
}
