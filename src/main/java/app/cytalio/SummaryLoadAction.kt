/*
 * Builds a SummaryRemoteCall from the agenda URL, avatars and the Qbot repository's base URL,
 * short name and account key, then runs it as the withContext block on Dispatchers.IO.
 */
package app.cytalio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SummaryLoadAction(
    private val previousKey: ProfileRepository,
    private val evolution: QbotProfileRepository,
    private val agendaUrl: String,
) {
    /**
     * The constructor arguments, including getAccountKey(), are evaluated on the caller's thread
     * before the switch.
     */
    suspend operator fun invoke() = withContext(
        Dispatchers.IO,
        SummaryRemoteCall(
            agendaUrl,
            evolution.baseUrl,
            previousKey.avatars,
            evolution.shortName,
            evolution.getAccountKey(),
            null,
        )
    )
}
