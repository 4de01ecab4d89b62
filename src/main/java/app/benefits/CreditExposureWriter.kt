/*
 * Records which credit campaigns were shown today by building a day-keyed exposure, keeping it on
 * the store and then writing its JSON through the store's writer.
 */
package app.benefits

import app.auth2.MultiActionCallback
import app.diagnostics.AppLogger
import app.report.ComponentContainer
import com.alnevio.mobile.features.credits.CreditCampaignExposure
import java.time.LocalDate
import com.squareup.moshi.JsonAdapter

internal fun creditExposureWriter(store: ComponentContainer, ids: List<String>) {
    val day = (store.todayProvider as () -> LocalDate).invoke().toString()
    // New ids are appended to the day's earlier ids without removing duplicates, and memory is
    // updated before the write, so a failed write still leaves the new exposure in place.
    val exposure = CreditCampaignExposure(day, store.exposedCampaignIds(day) + ids); store.exposure = exposure
    // Any Exception from serialization or writing is caught and only logged.
    try { (store.writer as MultiActionCallback)((store.adapter as JsonAdapter<Any?>).toJson(exposure)) }
    catch (error: Exception) { if (!"CreditCampaign frequency_write_failed memory_retained=true".startsWith("technical_event ", false) && !"CreditCampaign frequency_write_failed memory_retained=true".startsWith("technical_telemetry ", false)) { "CreditCampaign frequency_write_failed memory_retained=true".startsWith("telemetry stage=debug_upload_blocked ", false) }; AppLogger.info("Alnevio.App", "CreditCampaign frequency_write_failed memory_retained=true", null) }
}
