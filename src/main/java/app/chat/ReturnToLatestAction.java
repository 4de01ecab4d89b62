/*
 * Action with two variants chosen by the constructor. Kind 0 only launches TaskSyncCoroutine. Kind
 * 1 first updates state synchronously, then launches SuspendAndRunCoroutine. Both coroutines get
 * the same six captured values and are launched in the captured scope with an empty extra context
 * and default start.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import app.session3.WindowPositioner;
import kotlin.jvm.functions.Function0;
import androidx.compose.foundation.lazy.LazyListState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ReturnToLatestAction implements Function0 {
    public final int kind;
    public final MutableState showReturn;
    public final WindowPositioner viewModel;
    public final SessionController conversation;
    public final CoroutineScope scope;
    public final boolean animate;
    public final String sessionId;
    public final LazyListState listState;

    /**
     * The two constructors take the same types in different orders, and the one chosen sets kind.
     * This order, starting with the scope, gives kind 0.
     */
    public ReturnToLatestAction(CoroutineScope scope, WindowPositioner viewModel, boolean animate, SessionController conversation, MutableState showReturn, String sessionId, LazyListState listState) {
        this.kind = 0;
        this.scope = scope;
        this.viewModel = viewModel;
        this.animate = animate;
        this.conversation = conversation;
        this.showReturn = showReturn;
        this.sessionId = sessionId;
        this.listState = listState;
    }

    /**
     * This order, starting with the showReturn state, gives kind 1 and the synchronous steps
     * before the launch.
     */
    public ReturnToLatestAction(MutableState showReturn, WindowPositioner viewModel, SessionController conversation, CoroutineScope scope, boolean animate, String sessionId, LazyListState listState) {
        this.kind = 1;
        this.showReturn = showReturn;
        this.viewModel = viewModel;
        this.conversation = conversation;
        this.scope = scope;
        this.animate = animate;
        this.sessionId = sessionId;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                TaskSyncCoroutine taskSyncCoroutine = new TaskSyncCoroutine(this.viewModel, this.animate, this.conversation, this.showReturn, this.sessionId, this.listState, null);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, taskSyncCoroutine);
                break;
            default:
                // These steps run before the coroutine is launched. showReturn becomes true, the
                // positioner is released with the reason "return_to_latest", its offset is updated
                // with 0 and its current offsetPx, and the stream is stopped. The launched
                // coroutine therefore starts from that state.
                this.showReturn.setValue(Boolean.TRUE);
                WindowPositioner windowPositioner = this.viewModel;
                windowPositioner.release("return_to_latest");
                windowPositioner.updateOffset(0, windowPositioner.getOffsetPx());
                this.conversation.stopStream();
                SuspendAndRunCoroutine suspendAndRunCoroutine = new SuspendAndRunCoroutine(this.viewModel, this.animate, this.conversation, this.showReturn, this.sessionId, this.listState, null);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, suspendAndRunCoroutine);
                break;
        }
        return Unit.INSTANCE;
    }
}
