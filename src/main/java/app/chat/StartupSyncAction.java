/*
 * Coroutine body that, when its trigger count is above zero, leaves the conversation page and
 * closes both pickers. It calls the host state's leave callback, closes the environment picker
 * with its session and selection state, then closes the GitHub picker. With a count of zero or
 * below it does nothing, and it never suspends.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class StartupSyncAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Count captured when the action was built; only values above 0 start the close sequence, so 1
     * runs it and 0 skips it.
     */
    public final int triggerCount;
    public final ConversationComposerHostState context;
    public final EnvironmentViewModel state;
    public final SessionHolder sessionHolder;
    public final SessionController session;
    /**
     * Open flags plus selection and filter state for the environment picker, handed together to
     * closeEnvironmentPicker.
     */
    public final androidx.compose.runtime.MutableState pickerOpen;
    public final androidx.compose.runtime.MutableState gitHubPickerOpen;
    public final androidx.compose.runtime.MutableState selectionState;
    public final androidx.compose.runtime.MutableState filterState;
    /**
     * Selection and filter state for the GitHub picker, handed only to closeGitHubPicker.
     */
    public final androidx.compose.runtime.MutableState gitHubSelection;
    public final androidx.compose.runtime.MutableState gitHubFilter;

    public StartupSyncAction(int triggerCount, ConversationComposerHostState hostState, EnvironmentViewModel viewModel, SessionHolder holder, SessionController sessionController, androidx.compose.runtime.MutableState pickerOpen, androidx.compose.runtime.MutableState gitHubPickerOpen, androidx.compose.runtime.MutableState selectionState, androidx.compose.runtime.MutableState filterState, androidx.compose.runtime.MutableState gitHubSelection, androidx.compose.runtime.MutableState gitHubFilter, Continuation continuation) {
        super(2, continuation);
        this.triggerCount = triggerCount;
        this.context = hostState;
        this.state = viewModel;
        this.sessionHolder = holder;
        this.session = sessionController;
        this.pickerOpen = pickerOpen;
        this.gitHubPickerOpen = gitHubPickerOpen;
        this.selectionState = selectionState;
        this.filterState = filterState;
        this.gitHubSelection = gitHubSelection;
        this.gitHubFilter = gitHubFilter;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final CoroutineScope scope = (CoroutineScope)obj;
        final Continuation continuation = (Continuation)obj2;
        StartupSyncAction startupSyncAction = (StartupSyncAction) create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        // The body runs on a fresh copy, and invoke returns Unit itself, discarding whatever the
        // body returned.
        startupSyncAction.invokeSuspend((Object)unit);
        return unit;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new StartupSyncAction(this.triggerCount, this.context, this.state, this.sessionHolder, this.session, this.pickerOpen, this.gitHubPickerOpen, this.selectionState, this.filterState, this.gitHubSelection, this.gitHubFilter, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        ResultKt.throwOnFailure((Object)o);
        final int count = this.triggerCount;

        if (count > 0) {
            // The leave callback runs before either picker closes; the environment picker closes
            // next, with true as its last argument, and the GitHub picker closes last.
            this.context.getOnLeaveConversationPage().invoke();

            ComposerScreenKt.closeEnvironmentPicker(this.state, this.sessionHolder, this.session, this.pickerOpen, this.gitHubPickerOpen, this.selectionState, this.filterState, true);
            ComposerScreenKt.closeGitHubPicker(this.gitHubSelection, this.gitHubFilter);
        }

        return Unit.INSTANCE;
    }
}
