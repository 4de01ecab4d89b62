package app.chat;

import app.startup2.TextUtils2;
import app.diagnostics.AppLogger;
import app.model.ConversationThread;
import app.model.Diagnostic;
import app.model.DiagnosticSource;
import java.util.List;

/**
 * Coroutine body that writes one log line for each recovery entry in the controller's session
 * info.
 */
public final class PlanRecoveryLogger extends bc.i_2 implements jc.n_2 {
    public final SessionController planHolder;
    public final ConversationThread sessionId;

    public PlanRecoveryLogger(ConversationThread sessionId, Zb.d_2 completion, SessionController planHolder) {
        super(2, completion);
        this.planHolder = planHolder;
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Bd.B_2 scope = (Bd.B_2) o;
        // invoke builds a fresh copy through k and runs it with a unit input, so each call starts
        // from its own instance.
        PlanRecoveryLogger logger = (PlanRecoveryLogger) k((Zb.d_2) o1, scope);
        Vb.r_2 unit = Vb.r_2.a;
        logger.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object o) {
        SessionController planHolder = this.planHolder;
        // The copy keeps the same thread and controller and takes only the new completion.
        return new PlanRecoveryLogger(sessionId, completion, planHolder);
    }

    @Override
    public final Object n(Object o) {
        V6.g_2.H(o);
        // An empty recovery list logs nothing.
        for (Diagnostic diagnostic : (List<Diagnostic>) planHolder.getSessionInfo().recoveries) {
            ConversationThread session = this.sessionId;
            // A null thread logs sid as null rather than failing.
            String sid = session != null ? session.threadId : null;
            String requestId = diagnostic.requestID;
            DiagnosticSource source = diagnostic.source;
            int bodyLen = diagnostic.bodyLen;
            int skipped = diagnostic.skippedInputs;
            String message = TextUtils2.buildStrings("plan_content_recovery sid=", sid, " requestID=", requestId, " source=").append(source).append(" bodyLen=").append(bodyLen).append(" skippedInputs=").append(skipped).toString();
            AppLogger.instance.infoState(message);
        }
        return Vb.r_2.a;
    }
}
