/*
 * Coroutine body that closes the return panel through HomeScreenKt.closeReturnPanel when the panel
 * is no longer active, flagB is still true and forceFlag is not set; otherwise it changes nothing.
 * The other captured states, the scope, view model, animation spec and float state are passed
 * straight through to closeReturnPanel. create copies all of them, so each run uses the same
 * references.
 */
package app.ui3;

import app.chat.ChatViewModel;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import androidx.compose.animation.core.AnimationSpec;
import kotlin.ResultKt;
import androidx.compose.runtime.FloatState;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SheetSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState taskFlag;
    public final boolean forceFlag;
    public final MutableState activeFlag;
    public final ChatViewModel workspace;
    public final MutableState panelFlag;
    public final MutableState busyFlag;
    public final FloatState floatState;
    public final MutableState flagB;
    public final CoroutineScope scope;
    public final AnimationSpec pageState;
    public final MutableState sheetFlag;

    /**
     * The argument order for closeReturnPanel differs from this constructor's order: panelFlag
     * goes first, flagB third and sheetFlag ninth.
     */
    public SheetSyncCoroutine(boolean forceFlag, MutableState activeFlag, MutableState flagB, MutableState panelFlag, MutableState busyFlag, CoroutineScope coroutineScope, MutableState taskFlag, ChatViewModel chatViewModel, AnimationSpec pageState, FloatState floatState, MutableState sheetFlag, Continuation continuation) {
        super(2, continuation);
        this.forceFlag = forceFlag;
        this.activeFlag = activeFlag;
        this.flagB = flagB;
        this.panelFlag = panelFlag;
        this.busyFlag = busyFlag;
        this.scope = coroutineScope;
        this.taskFlag = taskFlag;
        this.workspace = chatViewModel;
        this.pageState = pageState;
        this.floatState = floatState;
        this.sheetFlag = sheetFlag;
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((SheetSyncCoroutine) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SheetSyncCoroutine(this.forceFlag, this.activeFlag, this.flagB, this.panelFlag, this.busyFlag, this.scope, this.taskFlag, this.workspace, this.pageState, this.floatState, this.sheetFlag, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Example: an inactive panel with flagB true and forceFlag false closes the panel. If
        // forceFlag is true, or flagB is false, or the panel is still active, nothing happens.
        if (!HomeScreenKt.isActive(this.activeFlag) && (Boolean) this.flagB.getValue() && !this.forceFlag) {
            // The trailing true is the same final argument that RouteWorkspaceCoroutine passes to
            // closeReturnPanel.
            HomeScreenKt.closeReturnPanel(this.panelFlag, this.busyFlag, this.flagB, this.scope, this.taskFlag, this.workspace, this.pageState, this.floatState, this.sheetFlag, true);
        }
        return Unit.INSTANCE;
    }
}
