package app.voice4

import app.voice6.VoiceHistoryDetailState
import kotlinx.coroutines.flow.FlowCollector

/**
 * The flow collectors R8 merged under one name: [kind] picks what an emitted value does, [first] and [second] hold
 * what that kind's caller hands it (the callers' frames resume [emit]: SourceContinuation).
 *
 * Kind 3 (app.voice6's flowActionJob, over the voice history transcript's count of rows past the last visible one,
 * the list being reversed so those are the oldest): [first] is the detail state the effect started with, [second]
 * the load-more action. Once the first page is in and more remain, with no load or error pending, the action runs
 * when at most two older rows are left below the view (the last three items in view, a guess).
 */
class EventRelay(private val first: Any?, private val kind: Int, private val second: Any?) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            3 -> {
                val state = first as VoiceHistoryDetailState
                val remaining = value as Int
                if (remaining <= 2 && state.hasLoadedInitial && state.hasMore && !state.isLoadingMore &&
                    !state.isInitialLoading && state.error == null
                ) {
                    (second as () -> Unit).invoke()
                }
            }
        }
    }
}
