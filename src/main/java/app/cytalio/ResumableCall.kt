/*
 * Holds the suspended state of flushCardQueue for one view model. Its fields keep the queue entry,
 * a shared reference and the last result across suspensions. Each resume stores the result, flags
 * label and re-enters flushCardQueue with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.cytalio

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumableCall(
    @JvmField val viewModel: QbotConversationViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    @JvmField
    var entry: CardQueueEntry? = null

    @JvmField
    var ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        // This is stored before re-entry so that flushCardQueue can read the resumed value from
        // this object.
        result = value
        // The sign bit marks this continuation as resumed for the state machine.
        label = label or Int.MIN_VALUE
        return QbotConversationViewModel.flushCardQueue(viewModel, null, null, this)
    }
}
