/*
 * Pairs a task page with its cursor, which here is never null.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotTaskPage

data class QbotTaskSlice(val cursor: String, val page: QbotTaskPage)
