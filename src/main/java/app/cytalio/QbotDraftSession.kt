package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import kotlinx.coroutines.Job

/** The draft of a question or permission card, as the question manager calls [QbotCardDraft]. */
typealias QbotDraftState = QbotCardDraft

/**
 * One card the user answers: its item, its draft, the answer being entered and not yet confirmed,
 * and the job that submits it.
 */
class QbotDraftSession {
    lateinit var item: QbotItem
    var draft: QbotDraftState = QbotDraftState()
    var pending: Any? = null
    var job: Job? = null
}
