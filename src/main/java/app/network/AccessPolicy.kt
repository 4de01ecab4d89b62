// checkAccessPolicy, whose frame is app.notification.AccessPolicyContinuation. No file holds it.
@file:JvmName("AppHelpers")
@file:JvmMultifileClass

package app.network

import app.artifact.AccountVerificationState
import app.artifact.MobileAccessState
import app.session.TaskFunction
import app.session2.isInactive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlin.jvm.internal.Ref

/**
 * Waits until the account's mobile access is known (no check running), then runs [task] when access is not blocked,
 * keeping its result in [savedValue]; answers whether it ran. Its suspended state is AccessPolicyContinuation (the
 * saved value and the task). Guess: no frame shows more of the body.
 */
suspend fun checkAccessPolicy(accessState: StateFlow<MobileAccessState>, task: TaskFunction, savedValue: Ref.ObjectRef<Any?>): Boolean {
    val state = accessState.first { it !is AccountVerificationState }
    if (isInactive(state)) return false
    savedValue.element = task()
    return true
}
