package app.cytalio

import Ed.x_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.alnevio.mobile.features.qbot.QbotOutgoing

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
    x_2.l(snapshotFlow(ActionTask(firstArg = scheduler, kind = 13, secondArg = abortHandle))).collect(
        AccountCheckStep(items, push, attachments, 10)
    )
}
