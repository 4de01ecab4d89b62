// Kind 3 of the StateCollector6 bag (app/chat/StateCollector6.kt), whose only construction is in a collector
// that no file constructs; moved here line for line, out of the build.
package app.chat
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.account.SecondaryApi
import app.artifact.PolicyMode
import app.model.SessionSort
import app.model.VmTimelineItem
import app.session2.DirectorySnapshot
import app.session2.RemoteDeviceRepository
import app.session2.RemoteDeviceRequestContext
import kotlinx.coroutines.flow.FlowCollector

class StateCollector6Uncalled(
    private val field1: Any,
    private val field2: Any,
    private val field3: Any,
    private val returnType: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (returnType) {
            3 -> {
                val triple = value as Triple<Int, Int, Boolean>
                val firstVisible = triple.first
                val summarySize = triple.second
                val isLongThread = triple.third
                val listContext = (field2 as MutableState<SessionSort>).value
                val ps = (field3 as MutableState<PagedListState>).value
                // Paging applies only to date-sorted, non-long lists with more pages and no load
                // in flight.
                if (listContext != SessionSort.DATE || isLongThread || !ps.hasMore || ps.isLoadingNext) return
                // Request the next page once the list is scrolled to within three items of its end
                if (summarySize > 0 && firstVisible >= summarySize - 3) {
                    (field1 as SessionListViewModel).dispatch(SessionListUpdate(7))
                }
            }
            else -> throw IllegalArgumentException("StateCollector6 kind $returnType")
        }
    }
}
