// The whole former app/cytalio/OutgoingSyncJob.kt, renamed line for line, out of the build: the private function
// OutgoingSyncJob is called by no file (it is ActionTask kind 13's only builder).
package app.cytalio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.alnevio.mobile.features.qbot.QbotOutgoing
import kotlinx.coroutines.flow.distinctUntilChanged

private suspend fun OutgoingSyncJob(
    items: ArrayList<QbotOutgoing>,
    enabled: Boolean,
    push: MutableState<PushTokenState?>,
    scheduler: StreamScheduler,
    abortHandle: Map<String, Any?>,
    attachments: MutableState<Any?>
) {
    // An empty list clears the push state even when syncing is disabled.
    if (items.isEmpty()) {
        push.value = null
    }
    if (!enabled || items.isEmpty()) {
        return
    }
    // Kind 13 selects the snapshot task, and each emission is handed to the account check step
    // together with the items.
    snapshotFlow(ActionTask(firstArg = scheduler, kind = 13, secondArg = abortHandle)).distinctUntilChanged().collect(
        AccountCheckStep(items, push, attachments, 10)
    )
}
