/*
 * Reads a cached profile by three string keys and treats any non-cancellation failure as a miss,
 * logging a debug event and returning null; cancellation is rethrown.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import java.util.concurrent.CancellationException

private suspend fun QbotRepository2.QbotCacheReadCoroutine(
    cId: app.cytalio.ProfileCache,
    bankCardNumber: String,
    parsedDate: String,
    qbotProfileRequest: String,
): QbotProfileResponse? = try {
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
