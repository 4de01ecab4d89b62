/*
 * No-argument callback that moves a new task to the cloud product and then finishes environment
 * selection. invoke first passes all captured state to ComposerScreenKt.switchProduct with
 * TaskProduct.CLOUD as the target. It then calls finishEnvironmentSelection with readOnly, the
 * controller, the MutableStates dialogShown, errorShown and pending, and sink.
 */
package app.chat;

import app.model.RemoteEnvironment;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;

public final class SessionStarter
        implements Function0<Object> {
    public final TaskProduct scope;
    public final SessionController model;
    public final RemoteEnvironment session;
    /**
     * The constructor keeps the caller's list and MutableState objects themselves, not copies, so
     * both calls work on state shared with whoever built this callback.
     */
    public final ArrayList files;
    public final MutableState sink;
    public final Function2 onSend;
    public final EnvironmentViewModel listener;
    public final List items;
    public final NewTaskTarget state;
    public final Function1 onCancel;
    public final boolean readOnly;
    public final MutableState dialogShown;
    public final MutableState errorShown;
    public final MutableState pending;

    public SessionStarter(TaskProduct scope,
            SessionController model, RemoteEnvironment session, ArrayList files,
            MutableState sink, Function2 onSend,
            EnvironmentViewModel listener, List items,
            NewTaskTarget state, Function1 onCancel,
            boolean readOnly, MutableState dialogShown,
            MutableState errorShown, MutableState pending) {
        this.scope = scope;
        this.model = model;
        this.session = session;
        this.files = files;
        this.sink = sink;
        this.onSend = onSend;
        this.listener = listener;
        this.items = items;
        this.state = state;
        this.onCancel = onCancel;
        this.readOnly = readOnly;
        this.dialogShown = dialogShown;
        this.errorShown = errorShown;
        this.pending = pending;
    }

    @Override
    public Object invoke() {
        TaskProduct target = TaskProduct.CLOUD;
        // scope, a TaskProduct, goes first, and the fixed target CLOUD goes last.
        ComposerScreenKt.switchProduct(scope, model, session, files, sink, onSend, listener, items, state,
                onCancel, target);
        // Runs only after switchProduct has returned, and receives the same model and sink objects
        // that switchProduct was given.
        ComposerScreenKt.finishEnvironmentSelection(readOnly, model, dialogShown, errorShown, pending, sink);
        return Unit.INSTANCE;
    }
}
