/*
 * Awaits a cached page and, when a fetcher is present, filters it through the host's preview
 * policy. It then runs the page's snapshot check, hands the page to the callback and marks it as
 * shown.
 */
package app.cytalio

import app.benefits.ActionDispatcher
import app.log.QbotDebug
import app.model.PlanFetcher
import com.alnevio.mobile.features.qbot.QbotPage
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * 页面预览协程：等待缓存页面，按预览规则处理后交给回调展示。
 */
class PagePreviewCoroutine(
  private val jobs: SourceQueryJobs,
  private val onPage: suspend (QbotPage, ActionDispatcher) -> Unit,
  private val shown: Ref.BooleanRef,
  private val fetcher: PlanFetcher?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            var page: QbotPage? = jobs.cachedPage.await()
            // 有预览来源时，只展示它允许的页面
            if (page != null && fetcher != null) {
                // An allowed page is copied with its validateSnapshot replaced by a
                // PreviewOpenAction. A rejected page becomes null, so nothing is shown.
                page = if ((fetcher.owner as QbotPreviewHost).settings.previewPolicy.allows(page, true)) {
                    page.copy(validateSnapshot = PreviewOpenAction(fetcher, 25, page))
                } else {
                    null
                }
            }
            if (page == null) return
            page.validateSnapshot?.invoke()
            onPage(page, ActionDispatcher(12, jobs))
            // shown is set only after onPage returns without throwing.
            shown.element = true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            QbotDebug.log("qbot_cache event=preview_failed category=${e.javaClass.simpleName}")
        }
    }
}
