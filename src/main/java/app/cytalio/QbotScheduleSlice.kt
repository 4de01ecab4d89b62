/*
 * Pairs a schedule page with an optional cursor, compared by value.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotSchedulePage

internal data class QbotScheduleSlice(val cursor: String?, val page: QbotSchedulePage)
