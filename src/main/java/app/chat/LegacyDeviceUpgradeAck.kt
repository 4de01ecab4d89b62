package app.chat

import app.auth.SignedIn
import app.core.EventTransformer as CryptoBox
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.NonCancellable
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

private suspend fun LegacyDeviceUpgradeAck(
    crypto: CryptoBox,
    signedIn: SignedIn
) {
    // The removal runs on the NonCancellable context, and its result is only logged.
    val removed = withContext(NonCancellable) { removeStoredKey(crypto, signedIn) }
    // Logs the same accepted message whether or not the key removal succeeded.
    AppLogger.log(LogLevel.INFO, "Alnevio.State", "legacy_device_upgrade_ack accepted persisted=$removed", null)
}

// The coroutine ActionRouter launches when the legacy-upgrade notice is acknowledged; its body is
// the [LegacyDeviceUpgradeAck] above. The completion argument of its frame form is not kept.
internal class LegacyDeviceUpgradeAck(
    private val crypto: CryptoBox,
    private val signedIn: SignedIn,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : (kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<*>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, continuation: kotlin.coroutines.Continuation<*>): Any? {
        val block: suspend () -> Unit = { LegacyDeviceUpgradeAck(crypto, signedIn) }
        return block.startCoroutineUninterceptedOrReturn(continuation as kotlin.coroutines.Continuation<Unit>)
    }
}
