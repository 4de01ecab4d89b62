/*
 * Coroutine body that decides whether the home screen opens the task list, closes the return
 * panel, or only clears its open flag, and then hands the work to HomeScreenKt. It reads openFlag
 * and listFlag once, picks a TaskListAction from them and forceClose, and switches on that
 * action's ordinal. The captured states, navigation controller, focus and keyboard handles and
 * animation spec are only passed through to handleReturnTap or closeReturnPanel. create copies
 * every field, so each run sees the same captured references.
 */
package app.ui3;

import androidx.compose.ui.platform.SoftwareKeyboardController;
import app.chat.ChatViewModel;
import app.diagnostics.AppLogger;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.focus.FocusManager;
import androidx.navigation.NavController;
import androidx.compose.animation.core.AnimationSpec;
import kotlin.ResultKt;
import androidx.compose.runtime.FloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.text.StringsKt;

public final class RouteWorkspaceCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState busyFlag;
    public final boolean forceClose;
    public final MutableState listFlag;
    public final MutableState openFlag;
    public final SoftwareKeyboardController dispatcher;
    public final FloatState floatState;
    public final AnimationSpec pageState;
    public final MutableState pendingFlag;
    public final MutableState readyFlag;
    public final NavController session;
    public final MutableState sheetFlag;
    public final CoroutineScope scope;
    public final MutableState lastFlag;
    public final MutableIntState sliderState;
    public final MutableState taskFlag;
    public final MutableState closeFlag;
    public final ChatViewModel workspace;
    public final FocusManager scrollState;

    /**
     * The parameter order here differs from the field declaration order. create must pass values
     * in this constructor order, so adding a field means updating both places together.
     */
    public RouteWorkspaceCoroutine(boolean forceClose, MutableState openFlag, MutableState listFlag, MutableState busyFlag, FocusManager scrollState, SoftwareKeyboardController composerFocus, MutableState pendingFlag, MutableState readyFlag, NavController navController, MutableState lastFlag, MutableIntState progressBar, MutableState closeFlag, CoroutineScope coroutineScope, MutableState taskFlag, ChatViewModel chatViewModel, AnimationSpec pageState, FloatState floatState, MutableState sheetFlag, Continuation continuation) {
        super(2, continuation);
        this.forceClose = forceClose;
        this.openFlag = openFlag;
        this.listFlag = listFlag;
        this.busyFlag = busyFlag;
        this.scrollState = scrollState;
        this.dispatcher = composerFocus;
        this.pendingFlag = pendingFlag;
        this.readyFlag = readyFlag;
        this.session = navController;
        this.lastFlag = lastFlag;
        this.sliderState = progressBar;
        this.closeFlag = closeFlag;
        this.scope = coroutineScope;
        this.taskFlag = taskFlag;
        this.workspace = chatViewModel;
        this.pageState = pageState;
        this.floatState = floatState;
        this.sheetFlag = sheetFlag;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((RouteWorkspaceCoroutine) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RouteWorkspaceCoroutine(this.forceClose, this.openFlag, this.listFlag, this.busyFlag, this.scrollState, this.dispatcher, this.pendingFlag, this.readyFlag, this.session, this.lastFlag, this.sliderState, this.closeFlag, this.scope, this.taskFlag, this.workspace, this.pageState, this.floatState, this.sheetFlag, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        float padding = HomeScreenKt.contentPaddingLarge;
        boolean open = (Boolean) this.openFlag.getValue();
        boolean listOpen = HomeScreenKt.readBoolean(this.listFlag);
        boolean forceClose = this.forceClose;
        // Worked cases: forceClose true with open true gives NONE, and forceClose true with open
        // false gives OPEN_TASK_LIST. With forceClose false, an open list gives CLOSE_TASK_LIST
        // and a closed list gives NONE, so openFlag only matters when forceClose is set.
        TaskListAction plan = forceClose && open ? TaskListAction.NONE : forceClose ? TaskListAction.OPEN_TASK_LIST : listOpen ? TaskListAction.CLOSE_TASK_LIST : TaskListAction.NONE;
        // Cases follow the enum's declaration order, not NavActionSwitchMap, so reordering
        // TaskListAction changes which branch each action reaches.
        switch (plan.ordinal()) {
            case 0: {
                // This branch logs the raw list flag value and then runs the return-tap handling
                // with all the captured state.
                String message = "[Workspace] route=base -> request open task list listOpen=" + this.listFlag.getValue();
                if (!StringsKt.startsWith(message, "technical_event ", false) && !StringsKt.startsWith(message, "technical_telemetry ", false)) {
                    StringsKt.startsWith(message, "telemetry stage=debug_upload_blocked ", false);
                }
                AppLogger.INSTANCE.log(app.diagnostics.LogLevel.INFO, "Alnevio.App", message, null);
                HomeScreenKt.handleReturnTap(this.busyFlag, this.listFlag, this.scrollState, this.dispatcher, this.pendingFlag, this.readyFlag, this.session, this.lastFlag, this.sliderState, this.closeFlag, this.scope, this.taskFlag, this.workspace, this.pageState, this.floatState, this.sheetFlag);
                break;
            }
            case 1: {
                // openFlag is cleared before closeReturnPanel runs, and true is passed as its
                // final argument.
                this.openFlag.setValue(Boolean.FALSE);
                HomeScreenKt.closeReturnPanel(this.sheetFlag, this.busyFlag, this.listFlag, this.scope, this.taskFlag, this.workspace, this.pageState, this.floatState, this.closeFlag, true);
                break;
            }
            case 2: {
                // With forceClose set this branch changes nothing; only a run without forceClose
                // clears openFlag.
                if (!forceClose) {
                    this.openFlag.setValue(Boolean.FALSE);
                    break;
                }
                break;
            }
            default: {
                // Any ordinal other than 0, 1 or 2 ends here and throws
                // NoWhenBranchMatchedException.
                throw new NoWhenBranchMatchedException();
            }
        }
        return Unit.INSTANCE;
    }
}
