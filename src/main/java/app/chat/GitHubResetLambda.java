/*
 * Coroutine body that, unless keepSelection is set, resets the view model's selection and then
 * closes the GitHub picker through the two captured states. It never suspends, so it finishes in
 * one step.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class GitHubResetLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean keepSelection;
    public final GitHubReposViewModel viewModel;
    public final MutableState pickerOpen;
    public final MutableState pickerState;

    public GitHubResetLambda(boolean z, GitHubReposViewModel gitHubReposViewModel, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.keepSelection = z;
        this.viewModel = gitHubReposViewModel;
        this.pickerOpen = mutableState;
        this.pickerState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh copy bound to the given continuation and runs it at once with Unit as the
        // resume value.
        return ((GitHubResetLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GitHubResetLambda(keepSelection, viewModel, pickerOpen, pickerState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the body was resumed with a failure result.
        ResultKt.throwOnFailure(obj);
        // When keepSelection is true, the whole body does nothing.
        if (!keepSelection) {
            viewModel.resetSelection();
            ComposerScreenKt.closeGitHubPicker(pickerOpen, pickerState);
        }
        return Unit.INSTANCE;
    }
}
