/*
 * Handles the choice of a remote environment. It resets loading to zero and applies the default
 * selection step, then branches. A connectable remote only sets busy and stops. Any other
 * environment updates the session and closes the environment picker. Non-cloud environments also
 * reset the client selection and close the GitHub picker before the session update.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.RemoteEnvironment
import app.model.EnvironmentType

internal class EnvironmentLoader(
    val client: SessionController,
    val session: SessionHolder,
    val loadingState: MutableState<Int>,
    val config: SessionController,
    val models: List<RemoteEnvironment>,
    val save: (RemoteEnvironment, List<RemoteEnvironment>?) -> Boolean,
    val request: NewTaskTarget,
    val options: EnvironmentViewModel,
    val onResult: (String?) -> Unit,
    val busyState: MutableState<Boolean>,
    val warningState: MutableState<Any?>,
    val messageState: MutableState<String>,
    val resultState: MutableState<Boolean>,
    val successState: MutableState<Any?>,
    val failureState: MutableState<Any?>
) : (RemoteEnvironment) -> Unit {
    override fun invoke(env: RemoteEnvironment) {
        loadingState.value = 0
        // The default is applied for every environment, including connectable remotes that return
        // early; its result is used only by session.update.
        val action = applyEnvironmentSelectionDefault(
            config = config,
            models = models,
            save = save,
            request = request,
            options = options,
            onResult = onResult,
            environment = env
        )
        // A connectable remote returns with busy set to true, leaving the session, the client
        // selection and both pickers unchanged.
        if (ErrorMapper.isConnectableRemote(env)) {
            busyState.value = true
            return
        }
        if (env.type != EnvironmentType.CLOUD) {
            client.resetSelection()
            closeGitHubPicker(warningState, messageState)
        }
        // This runs after the non-cloud reset, so the session is updated only after the selection
        // has been cleared.
        session.update(env, action)
        closeEnvironmentPicker(
            options,
            session,
            config,
            resultState,
            busyState,
            successState,
            failureState,
            false
        )
    }
}
