package app.cytalio

import app.model.PlanFetcher
import com.alnevio.mobile.features.qbot.QbotPage

/**
 * The members the page load's plan ([PlanFetcher]) is read through in PageLoadAction2 and
 * PagePreviewCoroutine, written from those calls (no file makes an owner yet). A [PlanOwner] budgets the load's time
 * ([PlanOptions.budgetMillis]; a shared coordinator gets none) and may cut the fetched page to it.
 */
class PlanOwner(val state: PlanState, val trim: ((QbotPage, Long) -> QbotPage?)? = null)

class PlanState(val options: PlanOptions)

data class PlanOptions(val budgetMillis: Long)

/** A plan's owner that decides whether a stored page may show before the fetched one. */
class QbotPreviewHost(val settings: QbotPreviewSettings)

class QbotPreviewSettings(val previewPolicy: QbotPreviewPolicy)

/** Whether [page] may show: before the fetched page ([initial]) or again when it is opened. */
fun interface QbotPreviewPolicy {
    fun allows(page: QbotPage, initial: Boolean): Boolean
}

/**
 * The check a previewed page carries as its [QbotPage.validateSnapshot] (PagePreviewCoroutine
 * builds it as kind 25, the only kind any file builds): opening the page fails when its plan's policy no longer
 * allows it.
 */
class PreviewOpenAction(private val fetcher: PlanFetcher, private val kind: Int, private val page: QbotPage) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        check(kind == 25) { "PreviewOpenAction kind $kind" }
        check((fetcher.owner as QbotPreviewHost).settings.previewPolicy.allows(page, false)) { "QBot preview no longer allowed" }
    }
}
