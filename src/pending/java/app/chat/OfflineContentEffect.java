package app.chat;

import app.diagnostics.AppLogger;
import app.model.ConversationThread;

/**
 * Effect run each time its inputs change; a Hidden presentation clears the visible state, any
 * other presentation only logs what is shown.
 */
public final class OfflineContentEffect extends bc.i_2 implements jc.n_2 {
    public final SettingsModel presentation;
    public final ConversationThread sessionInfo;
    public final String sessionId;
    public final O0.a0_2 visibleState;

    public OfflineContentEffect(SettingsModel presentation, ConversationThread sessionInfo, String sessionId, O0.a0_2 visibleState, Zb.d_2 continuation) {
        super(2, continuation);
        this.presentation = presentation;
        this.sessionInfo = sessionInfo;
        this.sessionId = sessionId;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        Bd.B_2 coroutineScope = (Bd.B_2) scope;
        OfflineContentEffect effect = (OfflineContentEffect) k((Zb.d_2) continuation, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        effect.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object scope) {
        return new OfflineContentEffect(presentation, sessionInfo, sessionId, visibleState, continuation);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        SettingsModel presentation = this.presentation;
        if (presentation == SettingsModel.Hidden) {
            // Clearing to null happens on every Hidden run, even if the state is already null.
            visibleState.setValue(null);
        } else {
            ConversationThread sessionInfo = this.sessionInfo;
            String sid;
            // Falls back to the route's session id when the thread has none.
            if (sessionInfo == null || (sid = sessionInfo.sessionId) == null) {
                sid = sessionId;
            }
            // The type field is null in the log when there is no thread, while sid still falls
            // back to the route id.
            String message = "conversation_offline_content show sid=" + sid + " type=" + (sessionInfo != null ? sessionInfo.environmentType : null)
                    + " presentation=" + presentation;
            AppLogger.INSTANCE.infoState(message);
        }
        return Vb.r_2.a;
    }
}
