package app.cytalio

import kotlinx.coroutines.Job

/** One card the user answers, as the question manager calls the [ItemHolder]. */
typealias QbotDraftSession = ItemHolder

/** The draft of a question or permission card, as the question manager calls [QbotCardDraft]. */
typealias QbotDraftState = QbotCardDraft

// One card the user answers is the ItemHolder (its item, its draft, the
// response event built for it and kept for a retry, the job that submits it), which PermissionSubmitCoroutine reads
// as slot.avatar/title; the question manager reads the same fields as draft/pending/job.

var ItemHolder.draft: QbotDraftState
    get() = avatar
    set(value) { avatar = value }

/** The event built for the card's submit, kept so a retry resends it; dropped when the action changes. */
var ItemHolder.pending: String?
    get() = title
    set(value) { title = value }

var ItemHolder.job: Job?
    get() = image
    set(value) { image = value }
