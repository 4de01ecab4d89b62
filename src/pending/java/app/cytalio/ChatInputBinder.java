package app.cytalio;

import app.support.BotListKt;

/**
 * Captures the arguments of one botListContent call so it can be run again with the same values.
 */
public final class ChatInputBinder implements jc.n_2 {

    public final SourceKey viewModel;
    public final QbotRepository owner;
    public final QbotConnector uiState;
    public final a1.r_2 theme;
    public final QbotBotListActions session;
    public final jc.n_2 content;
    public final Vb.j scope;
    public final Ed.j dispatcher;
    public final jc.o_2 onSend;
    public final jc.k_2 onResult;
    public final boolean enabled;
    public final jc.a_2 onCancel;
    public final jc.a_2 onRetry;

    /**
     * The trailing flags argument is accepted but never stored; the replayed call always passes a
     * fixed mask of 1.
     */
    public ChatInputBinder(SourceKey viewModel, QbotRepository owner, QbotConnector uiState, a1.r_2 theme,
                                   QbotBotListActions session, jc.n_2 content, Vb.j scope, Ed.j dispatcher,
                                   jc.o_2 onSend, jc.k_2 onResult, boolean enabled,
                                   jc.a_2 onCancel, jc.a_2 onRetry, int flags) {
        this.viewModel = viewModel;
        this.owner = owner;
        this.uiState = uiState;
        this.theme = theme;
        this.session = session;
        this.content = content;
        this.scope = scope;
        this.dispatcher = dispatcher;
        this.onSend = onSend;
        this.onResult = onResult;
        this.enabled = enabled;
        this.onCancel = onCancel;
        this.onRetry = onRetry;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        O0.p_2 composer = (O0.p_2) o1;
        ((Integer) o2).getClass();
        BotListKt.botListContent(viewModel, owner, uiState, theme, session, content, scope, dispatcher,
                onSend, onResult, enabled, onCancel, onRetry, composer,
                O0.b_2.K(1));
        return Vb.r_2.a;
    }
}
