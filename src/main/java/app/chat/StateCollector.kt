package app.chat

import app.model.ConversationThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.bridge.CallbackRouter as ViewModelCollector

internal class StateCollector(
    val viewModel: EnvironmentListViewModel?,
) : suspend (CoroutineScope) -> Unit, FlowCollector<Any?> {

    // The collector shape FlowDrainer builds, kind 2 over a detail view model.
    private var session: SessionController? = null
    private var kind: Int = 0

    /** Kind 2 (FlowDrainer): each polled thread replaces [session]'s current one (a guess from the names). */
    constructor(session: SessionController, kind: Int) : this(null) {
        this.session = session
        this.kind = kind
    }

    override suspend fun emit(value: Any?) {
        if (kind == 2 && value is ConversationThread) session?.updateRemoteSession(value)
    }

    /**
     * Each state update is forwarded to the view model through the collector.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val owner = viewModel!!
        // The state flow never completes, so this collection does not return.
        owner.environmentListStore.environments.collect(ViewModelCollector(19, owner))
    }
}
