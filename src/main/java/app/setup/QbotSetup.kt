package app.setup

import app.cytalio.QbotController
import app.cytalio.QbotSetupContinuation
import app.navigation.PageNavigator
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPage
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** At most this many pages are followed (QbotSetupContinuation's limit; the number is a guess). */
private const val SETUP_PAGE_LIMIT = 25

/**
 * The qbot setup in the compiled form its frame [QbotSetupContinuation] resumes (written from the
 * frame's saved state, as no file holds the body; the steps are a guess). From [page] it follows the pages
 * [navigator] hands on (a cursor seen twice, or [SETUP_PAGE_LIMIT] pages, ends it), collects their items, and hands
 * them to [onSuccess]; a failed step goes to [onFailure]. A fresh call gets its own frame; a resumed one (the frame,
 * its high flag bit set) hands back the steps' outcome.
 */
fun runQbotSetup(
    controller: QbotController?,
    page: QbotPage?,
    navigator: PageNavigator?,
    onSuccess: Function1<Any?, Any?>?,
    onFailure: Function1<Any?, Any?>?,
    continuation: Continuation<Any?>,
): Any? {
    if (continuation is QbotSetupContinuation && continuation.flags and Int.MIN_VALUE != 0) {
        continuation.flags = continuation.flags and Int.MAX_VALUE
        return continuation.result.getOrThrow()
    }
    val frame = QbotSetupContinuation(continuation)
    frame.controller = controller
    frame.page = page
    frame.navigator = navigator
    frame.onSuccess = onSuccess
    frame.onFailure = onFailure
    val steps: suspend () -> Any? = {
        try {
            val items = ArrayList<QbotItem>()
            val visited = HashSet<String>()
            var current = checkNotNull(page)
            while (true) {
                items += current.data
                val cursor = current.nextCursor
                if (!current.hasMore || cursor.isNullOrBlank() || !visited.add(cursor) || visited.size >= SETUP_PAGE_LIMIT) break
                current = checkNotNull(navigator).nextPage(cursor)
            }
            onSuccess?.invoke(items)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onFailure?.invoke(e)
        }
    }
    return steps.startCoroutineUninterceptedOrReturn(frame)
}
