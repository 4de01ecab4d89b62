/*
 * Combines the two controllers' current back stacks with the selected session id, and passes each
 * result to a collector. That collector also holds the layout mode, view model, a third
 * controller, the cache and an intent holder. The call suspends until the combined flow completes
 * or the coroutine is cancelled.
 */
package app.ui3

import app.chat.ChatViewModel
import app.chat.DetailCache
import app.session.ResultCombiner
import app.session2.EventHandlerContinuation
import app.ui.LayoutMode
import kotlinx.coroutines.flow.combine
import androidx.navigation.NavHostController

/**
 * 合并两个导航控制器的流与 [ChatViewModel] 的状态流,并把每次组合结果交给会话事件处理器。
 */
internal suspend fun syncSessions(
    sourceA: NavHostController,
    sourceB: NavHostController,
    repo: ChatViewModel,
    uiState: LayoutMode,
    controller: NavHostController,
    session: DetailCache
) {
    // The holder starts as an empty string set and is handed to the collector, so every emission
    // works with the same holder.
    val intent = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
    intent.element = emptySet<String>()
    val s1 = sourceA.currentBackStack
    val s2 = sourceB.currentBackStack

    val uiFlow = repo.selectedSessionId

    val combiner = ResultCombiner(4, 1, null)
    val collector = EventHandlerContinuation(uiState, repo, controller, session, intent, 1)
    // combine emits only after each of the three flows has produced a value, then again on any
    // change.
    combine(s1, s2, uiFlow, combiner as suspend (Any?, Any?, Any?) -> Any?).collect(collector)
}
