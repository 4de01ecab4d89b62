/*
 * Holds a pending new-task send and a Compose state naming the target and environment to resume it
 * with. update records a resume only while a send is held and the environment is not connectable,
 * and a differing target clears both.
 */
package app.chat

import androidx.compose.runtime.mutableStateOf
import app.model.RemoteEnvironment

internal class SessionHolder {
    var session: PendingNewTaskSend? = null
    val state = mutableStateOf<NewTaskPendingResume?>(null)

    fun clear() {
        session = null
        state.value = null
    }

    fun update(environment: RemoteEnvironment, target: NewTaskTarget) {
        val pendingTarget = state.value?.value
        if (pendingTarget == null || pendingTarget == target) {
            if (session != null && !ErrorMapper.isConnectableRemote(environment)) {
                state.value = NewTaskPendingResume(
                    value = target,
                    environment = environment,
                )
            }
        } else {
            clear()
        }
    }
}
