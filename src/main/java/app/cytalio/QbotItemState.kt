/*
 * Pairs a Qbot item with its linked-session status and an optional job.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import kotlinx.coroutines.Job

class QbotItemState(
    val item: QbotItem,
) {
    var status = QbotLinkedSessionStatus()
    var job: Job? = null
}
