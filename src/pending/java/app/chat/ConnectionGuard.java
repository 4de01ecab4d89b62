package app.chat;

import Bd.CoroutineScope;
import V6.ResultKt;
import Vb.Unit;
import Zb.Continuation;
import app.chat.ui.EditorState;
import bc.SuspendLambda;
import jc.Function2;

/**
 * Turns the listener off when the editor is inactive, disabled, or has attachments disabled.
 */
public final class ConnectionGuard extends SuspendLambda implements Function2 {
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
        ConnectionGuard connectionGuard = (ConnectionGuard) k((Continuation) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        connectionGuard.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation k(Continuation continuation, Object value) {
        return new ConnectionGuard(this.state, this.listener, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        EditorState editorState = this.state;
        // If all three flags are true, nothing is done; this guard never sets the listener active.
        if (!editorState.active || !editorState.enabled || !editorState.attachmentsEnabled) {
            this.listener.setActive(false);
        }
        return Unit.INSTANCE;
    }
}
