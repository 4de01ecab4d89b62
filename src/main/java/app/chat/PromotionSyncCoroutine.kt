/*
 * When a home composer is present, PromotionSyncCoroutine copies the configuration's repositories
 * into the repos view model. It first bumps the view model's generation counter and then sets the
 * selection, target and branch. After that it collects a snapshot flow over the view model,
 * passing each emission to an event handler. The handler shares a Ref that starts out holding the
 * current selection.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.session2.EventHandlerContinuation
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class PromotionSyncCoroutine(
    private val extras: NewTaskComposingExtras,
    private val reposViewModel: GitHubReposViewModel,
    private val configuration: NewTaskComposerConfiguration?,
    private val session: SessionController,
    private val state: MutableState<*>
) : Function2<CoroutineScope, Continuation<*>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<*>): Any? {
        val block: suspend () -> Unit = { run() }
        @Suppress("UNCHECKED_CAST")
        return block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }

    suspend fun run() {
        // With no home composer, nothing is changed and no flow is collected.
        if (extras.homeComposer == null) return
        // A null configuration gives an empty list, so selectedTarget becomes null and
        // setSelectedBranch receives null.
        val repos = configuration?.repositories ?: emptyList()
        
        // syncSelectionFromConfig(context, repositories)
        reposViewModel.generation += 1L
        reposViewModel.setSelectedRepositories(repos)
        reposViewModel.selectedTarget = repos.firstOrNull()?.repository
        reposViewModel.setSelectedBranch(repos.firstOrNull()?.branch)
        // selectTarget runs only when the first repository supplied a target.
        reposViewModel.selectedTarget?.let { reposViewModel.selectTarget(it) }
        val repositories = Ref.ObjectRef<Any?>()
        repositories.element = reposViewModel.selectedRepositories
        
        // A snapshot flow keeps emitting on state changes, so this collect suspends run until the
        // coroutine is cancelled.
        snapshotFlow(TaskAction(reposViewModel, 4)).collect(
            EventHandlerContinuation(repositories, session, extras, reposViewModel, state, 5)
        )
    }
}
