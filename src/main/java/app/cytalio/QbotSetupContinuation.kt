/*
 * Holds the saved state of a suspended runQbotSetup call, meaning its arguments, intermediate
 * references and counters, so that call can continue where it stopped when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.cytalio

import app.navigation.PageNavigator
import app.setup.runQbotSetup
import com.alnevio.mobile.features.qbot.QbotPage
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

// Suspension state of runQbotSetup: spilled locals, the pending result and the resume label.
class QbotSetupContinuation(
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var controller: QbotController? = null
    var page: QbotPage? = null
    var navigator: PageNavigator? = null
    var onSuccess: Function1<Any?, Any?>? = null
    var onFailure: Function1<Any?, Any?>? = null
    var avatarRef: Ref.ObjectRef<Any?>? = null
    var resultRef: Ref.ObjectRef<Any?>? = null
    var visited: Set<*>? = null
    var ownerRef: Ref.ObjectRef<Any?>? = null
    var offset: Int = 0
    var createNew: Int = 0
    var limit: Int = 0
    var result: Result<Any?> = Result.success(null)
    var flags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit of flags before re-entering runQbotSetup with this object marks the
        // call as a resume of the saved state rather than a fresh start.
        flags = flags or Int.MIN_VALUE
        return runQbotSetup(null, null, null, null, null, this)
    }
}
