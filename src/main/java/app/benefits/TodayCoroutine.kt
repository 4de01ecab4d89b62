/*
 * Returns the campaign ids already recorded as exposed for today's date string.
 */
package app.benefits

import app.report.ComponentContainer
import java.time.LocalDate

internal fun todayCoroutine(store: ComponentContainer): Any? = store.exposedCampaignIds((store.todayProvider as () -> LocalDate).invoke().toString())
