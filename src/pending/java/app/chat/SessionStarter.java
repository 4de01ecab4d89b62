package app.chat;

import app.model.RemoteEnvironment;
import java.util.ArrayList;
import java.util.List;

/**
 * Click handler that switches the composer to the cloud product and then closes environment
 * selection.
 */
public final class SessionStarter
        implements jc.a_2 {
    public final TaskProduct scope;
    public final SessionController model;
    public final RemoteEnvironment session;
    public final ArrayList files;
    public final O0.a0_2 sink;
    public final jc.n_2 onSend;
    public final EnvironmentViewModel listener;
    public final List items;
    public final NewTaskTarget state;
    public final jc.k_2 onCancel;
    public final boolean readOnly;
    public final O0.a0_2 dialogShown;
    public final O0.a0_2 errorShown;
    public final O0.a0_2 pending;

    public SessionStarter(TaskProduct scope,
            SessionController model, RemoteEnvironment session, ArrayList files,
            O0.a0_2 sink, jc.n_2 onSend,
            EnvironmentViewModel listener, List items,
            NewTaskTarget state, jc.k_2 onCancel,
            boolean readOnly, O0.a0_2 dialogShown,
            O0.a0_2 errorShown, O0.a0_2 pending) {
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
        // Always CLOUD, whatever product is currently selected.
        TaskProduct target = TaskProduct.CLOUD;
        ComposerScreenKt.switchProduct(scope, model, session, files, sink, onSend, listener, items, state,
                onCancel, target);
        // Runs after the product switch so the selection close-out sees the updated state.
        ComposerScreenKt.finishEnvironmentSelection(readOnly, model, dialogShown, errorShown, pending, sink);
        return Vb.r_2.a;
    }
}
