package app.chat;

import bc.SuspendLambda;
import jc.Function2;
import O0.MutableState;
import V6.g_2;
import Vb.Unit;
import Bd.CoroutineScope;
import Zb.Continuation;

/**
 * Coroutine that clears the repository selection and closes the GitHub picker unless keepSelection
 * is set.
 */
public final class GitHubResetLambda extends SuspendLambda implements Function2 {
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
        return ((GitHubResetLambda) k((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.a);
    }

    @Override
    public final Continuation k(Continuation continuation, Object obj) {
        return new GitHubResetLambda(keepSelection, viewModel, pickerOpen, pickerState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        g_2.H(obj);
        // When keepSelection is true nothing runs at all. The picker stays open and the selection
        // is kept.
        if (!keepSelection) {
            // The selection is reset before the picker is closed.
            viewModel.resetSelection();
            ComposerScreenKt.closeGitHubPicker(pickerOpen, pickerState);
        }
        return Unit.a;
    }
}
