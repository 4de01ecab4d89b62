/*
 * Builds the query for one schedule page and fetches it from the schedule list endpoint as a
 * QbotSchedulePage. The cursor ref is only read here, never advanced.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotSchedulePage
import kotlin.jvm.internal.Ref

internal class SchedulePageLoader(
    private val repo: QbotScheduleRepository,
    private val filter: FilterMode,
    private val cursor: Ref.ObjectRef<String?>
) {
    suspend fun run(): QbotSchedulePage {
        val after = cursor.element
        val api = repo as QbotRepository2
        val botId = QbotIdValidators.validate(api.botId, null)
        if (after != null) {
            // A cursor must be non-empty and at most 4096 UTF-8 bytes, else require throws; 1,500
            // three-byte characters make 4,500 bytes and fail.
            require(after.isNotEmpty() && after.toByteArray(Charsets.UTF_8).size <= 4096)
        }
        val params = buildMap {
            // Page size is fixed at 40. Status and cursor are added only when present, so a null
            // cursor requests the first page.
            put("limit", "40")
            filter.status?.let { put("status", it) }
            if (after != null) put("cursor", after)
        }
        return api.getJson(
            botId = botId,
            target = QbotSchedulePage::class.java,
            endpoint = QbotEndpoint.QBOT_SCHEDULE_LIST,
            query = params
        )
    }
}
