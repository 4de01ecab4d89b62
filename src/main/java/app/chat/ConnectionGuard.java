/*
 * Effect body that switches the listener's active flag off when the captured editor state is
 * inactive, disabled, or has attachments disabled. When all three are true it leaves the flag as
 * it was; it never sets the flag to true.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.chat.ui.EditorState;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConnectionGuard extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorState state;
    public final ActiveFlagHolder listener;

    public ConnectionGuard(EditorState editorState, ActiveFlagHolder activeFlagHolder, Continuation continuation) {
        super(2, continuation);
        this.state = editorState;
        this.listener = activeFlagHolder;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ConnectionGuard connectionGuard = (ConnectionGuard) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        connectionGuard.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The copy shares the same EditorState and holder, so the check reads the state's fields
        // at the time the effect runs.
        return new ConnectionGuard(this.state, this.listener, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        EditorState editorState = this.state;
        // For example, active and enabled true with attachmentsEnabled false gives
        // setActive(false). All three true leaves the listener untouched.
        if (!editorState.active || !editorState.enabled || !editorState.attachmentsEnabled) {
            this.listener.setActive(false);
        }
        return Unit.INSTANCE;
    }
}
