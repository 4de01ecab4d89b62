/*
 * Each emitted value is sent by returnType to one handler that casts field1 to field3 as it needs.
 * The handlers fire a notice callback, apply a policy, store devices, page a session list, restore
 * a reading position or send messages. If the fields don't match returnType, the first cast throws
 * ClassCastException.
 */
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

/**
 * Generic single-function collector. All instances share this one class;
 * the [returnType] discriminator (and captured fields) control the
 * collector's behavior via a `when` in [emit].
 */
class StateCollector6(
    private val field1: Any,
    private val field2: Any,
    private val field3: Any,
    private val returnType: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (returnType) {
            0 -> {
                val notice = value as String
                // The callback runs only while field2 is true and the lifecycle is at least
                // RESUMED.
                if (!(field2 as MutableState<Boolean>).value) return
                if (!(field1 as LifecycleOwner).lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
                (field3 as MutableState<() -> Unit>).value.invoke()
            }
            1 -> {
                val state = value as PolicyMode
                val refresher = field3 as DeviceState
                // The policy is applied only if the current account still equals the request
                // context in field2, so results for an account that has since changed are dropped.
                if ((field1 as RemoteDeviceRepository).currentAccount() == (field2 as RemoteDeviceRequestContext)) {
                    refresher.editor.setPolicy(state)
                    refresher.refresh()
                }
            }
            2 -> {
                // A null snapshot, or one for another account, is ignored; otherwise the devices
                // are stored and field3 is reset to null.
                val snapshot = value as DirectorySnapshot?
                if (snapshot == null ||
                    snapshot.context != (field1 as RemoteDeviceRepository).currentAccount()
                ) return
                (field2 as MutableState<Any?>).value = snapshot.directory.devices
                (field3 as MutableState<Any?>).value = null
            }
            3 -> {
                val triple = value as Triple<Int, Int, Boolean>
                val firstVisible = triple.first
                val summarySize = triple.second
                val isLongThread = triple.third
                val listContext = (field2 as MutableState<SessionSort>).value
                val ps = (field3 as MutableState<PagedListState>).value
                // Paging needs DATE sort, a thread that is not long, more pages and no page load
                // running. For example, with summarySize 20, a firstVisible of 17 or more loads
                // the next page.
                if (listContext != SessionSort.DATE || isLongThread || !ps.hasMore || ps.isLoadingNext) return
                // Request the next page once the list is scrolled to within three items of its end
                if (summarySize > 0 && firstVisible >= summarySize - 3) {
                    (field1 as ChatViewModel).dispatch(SessionListUpdate(7))
                }
            }
            4 -> {
                val pos = value as VmTranscriptReadingPosition?
                val longThreadResumePosition = field2 as MutableState<VmTranscriptReadingPosition?>
                val currentSessionId = field3 as MutableState<String?>
                // While field1 is true, any saved position is cleared and emitted positions are
                // ignored.
                if ((field1 as State<Boolean>).value) {
                    longThreadResumePosition.value = null
                    return
                }
                if (pos == null) return
                // A position is taken only if no session ID is pending or its renderKey matches;
                // taking it clears the pending ID.
                if (currentSessionId.value != null && currentSessionId.value != pos.renderKey) return
                currentSessionId.value = null
                longThreadResumePosition.value = pos
            }
            else -> {
                (value as Number).toLong()
                // Any other returnType sends the field3 history items for the field2 timeline item
                // through field1.
                TurnCopyJob2.sendMessages(field1 as SecondaryApi, field2 as VmTimelineItem, field3 as List<app.model.VmHistoryItem>)
            }
        }
    }
}
