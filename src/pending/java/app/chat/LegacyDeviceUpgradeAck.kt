package app.chat

import app.auth.SignedIn
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.withContext

private suspend fun LegacyDeviceUpgradeAck(
    crypto: CryptoBox,
    signedIn: SignedIn
) {
    // The removal runs on the Bd.w0_2.b context, and its result is only logged.
    val removed = withContext(Bd.w0_2.b) { removeStoredKey(crypto, signedIn) }
    // Logs the same accepted message whether or not the key removal succeeded.
    AppLogger.log(LogLevel.INFO, "Alnevio.State", "legacy_device_upgrade_ack accepted persisted=$removed", null)
}
