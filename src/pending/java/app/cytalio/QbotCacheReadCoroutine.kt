package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.util.concurrent.CancellationException

/**
 * Read failures other than cancellation are logged at debug level and count as a cache miss,
 * returning null.
 */
private suspend fun QbotLiveClient.QbotProfileClient.QbotCacheReadCoroutine(
    cId: app.cytalio.ProfileCache,
    bankCardNumber: String,
    parsedDate: String,
    qbotProfileRequest: String,
): QbotProfileCache? = try {
    cId.getProfile(bankCardNumber, parsedDate, qbotProfileRequest)
} catch (cur: CancellationException) {
    throw cur
} catch (cur2: Exception) {
    AppLogger.log(
        LogLevel.DEBUG,
        "Nimbus.Cache",
        "qbot_profile event=cache_read_failed",
        null,
    )
    null
}
