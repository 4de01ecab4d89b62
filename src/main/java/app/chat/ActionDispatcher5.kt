package app.chat

import kotlin.jvm.functions.Function1
import app.model.AvailableModel
import app.voice4.RealtimeVoiceSession
import kotlin.jvm.internal.FunctionReference

/** Bound function reference whose [invoke] picks its target by [dispatchIndex]. */
class ActionDispatcher5(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val dispatchIndex: Int,
) : FunctionReference(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * A single branch on dispatchIndex serves every bound reference of this class, so each index
     * fixes both the receiver type and the argument type it casts to; a mismatched pair fails with
     * a ClassCastException at the cast.
     */
    override fun invoke(p1: Any?): Any? = when (dispatchIndex) {
        26 -> {
            (receiver as RealtimeVoiceSession).selectModel(p1 as AvailableModel)
            Unit
        }
        else -> (receiver as SessionController).dispatchEvent(p1 as String)
    }
}
