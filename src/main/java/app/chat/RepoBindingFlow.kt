/*
 * Runs GitHub authorization from an activity and, on success, resets the repository state and
 * switches the UI to the repository picker. RepoBindingFlow wraps that suspend function as a
 * function-typed object taking a scope and a continuation. The order is: authorize, store the auth
 * state with repositories, access and selection cleared, close the environment picker with the
 * repository picker requested, then set both page states. A null authorization result or any
 * non-cancellation exception sends failureMessage instead.
 */
package app.chat

import android.app.Activity
import androidx.compose.runtime.MutableState
import app.auth3.GitHubAuthManager
import app.diagnostics.AppLogger
import app.diagnostics.LoadedState
import app.diagnostics.NoneState
import app.chat.SelectionLevel as PickerPage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * snackbarHostState is the SessionController that receives failure messages, and context is the
 * EnvironmentViewModel whose picker is closed.
 */
private suspend fun repoBindingFlow(
    authManager: GitHubAuthManager,
    activity: Activity,
    viewModel: GitHubReposViewModel,
    snackbarHostState: SessionController,
    failureMessage: String,
    context: EnvironmentViewModel,
    showEnvironmentPicker: SessionHolder,
    environmentCreationSource: MutableState<Any?>,
    environmentCreationStage: MutableState<Any?>,
    showRepoPicker: MutableState<Any?>,
    pickerState: MutableState<Any?>,
    pickerPage: MutableState<Any?>,
    drawerPage: MutableState<Any?>,
) {
    try {
        val state = authManager.startAuthorization(activity)
        // Null means authorization gave no state, so only the failure message is sent and the view
        // model stays untouched.
        if (state == null) {
            snackbarHostState.sendMessage(failureMessage)
            return
        }
        AppLogger.info(tag = "Alnevio.Auth", message = "GitHubUI: binding completed — opening repo picker drawer")
        viewModel.setAuthState(LoadedState(state))
        // Repositories and access are reset to NoneState and the selection cleared, so the picker
        // starts empty for the new auth state.
        viewModel.setRepositoriesState(NoneState)
        viewModel.setAccessState(NoneState)
        viewModel.resetSelection()
        // The session refresh runs on the view model's scope only for a usable state, and this
        // flow does not wait for it.
        if (state.isUsable) {
            viewModel.scope.launch {
                viewModel.refreshUserFacingGitHubSession()
            }
        }
        // openRepositoryPicker = true asks the environment picker's closing step to hand off to
        // the repository picker.
        context.closeEnvironmentPicker(
            showEnvironmentPicker,
            snackbarHostState,
            environmentCreationSource,
            environmentCreationStage,
            showRepoPicker,
            pickerState,
            openRepositoryPicker = true,
        )
        // Both page states are set after the picker is closed, so the drawer and the picker agree
        // on REPOSITORY.
        pickerPage.value = PickerPage.REPOSITORY
        drawerPage.value = PickerPage.REPOSITORY
    } catch (e: CancellationException) {
        // Cancellation propagates instead of being reported as a failure.
        throw e
    } catch (_: Exception) {
        snackbarHostState.sendMessage(failureMessage)
    }
}

// The coroutine DeferredAction2's send path launches (with an activity at hand): the body is
// [repoBindingFlow] over the arguments it is built with; the completion argument of its frame form is not kept.
internal class RepoBindingFlow(
    private val authManager: GitHubAuthManager,
    private val activity: Activity,
    private val viewModel: GitHubReposViewModel,
    private val controller: SessionController,
    private val failureMessage: String,
    private val environments: EnvironmentViewModel,
    private val holder: SessionHolder,
    private val environmentCreationSource: MutableState<Any?>,
    private val environmentCreationStage: MutableState<Any?>,
    private val showRepoPicker: MutableState<Any?>,
    private val pickerState: MutableState<Any?>,
    private val pickerPage: MutableState<Any?>,
    private val drawerPage: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : (kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<*>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, continuation: kotlin.coroutines.Continuation<*>): Any? {
        val block: suspend () -> Unit = {
            repoBindingFlow(
                authManager, activity, viewModel, controller, failureMessage, environments, holder,
                environmentCreationSource, environmentCreationStage, showRepoPicker, pickerState, pickerPage, drawerPage,
            )
        }
        // Runs the block on the calling thread until it first suspends, returning its result or
        // COROUTINE_SUSPENDED; the continuation arrives as Continuation<*>, hence the unchecked
        // cast.
        return block.startCoroutineUninterceptedOrReturn(continuation as kotlin.coroutines.Continuation<Unit>)
    }
}
