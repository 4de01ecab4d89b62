package app.chat;

import app.audit.AuditTextUtils;
import app.diagnostics.AppLogger;
import app.model.ConversationThread;
import app.model.ConnectionState;
import app.model.EnvironmentType;

/**
 * Logs one diagnostic line when an empty conversation caption is shown.
 */
public final class EmptyConversationCaptionJob extends bc.i_2
        implements jc.n_2 {
    public final ConversationThread session;
    public final String fallbackId;
    public final int captionRes;
    public final SessionController probeState;

    public EmptyConversationCaptionJob(
            ConversationThread session, String fallbackId, int captionRes,
            SessionController probeState, Zb.d_2 continuation) {
        this.session = session;
        this.fallbackId = fallbackId;
        this.captionRes = captionRes;
        this.probeState = probeState;
        super(2, continuation);
    }

    @Override
    @SuppressWarnings("UNUSED_PARAMETER")
    public Object invoke(Object scope, Object $completion) {
        return ((EmptyConversationCaptionJob) k((Zb.d_2) $completion,
                (Bd.B_2) scope)).n(Vb.r_2.a);
    }

    @Override
    public Zb.d_2 k(Zb.d_2 $completion,
            Object value) {
        return new EmptyConversationCaptionJob(session, fallbackId, captionRes, probeState, $completion);
    }

    @Override
    public Object n(Object value) {
        V6.g_2.H(value);
        ConversationThread session = this.session;
        // A null session or a null threadId falls back to fallbackId; type and connection then
        // print as "null".
        String id = session == null ? null : session.threadId;
        String sid = id == null ? this.fallbackId : id;
        EnvironmentType type = session == null ? null : session.environmentType;
        ConnectionState status = session == null ? null : session.connectionStatus;
        // Logs only the simple class name of the mode state, not its contents.
        String simpleName = probeState.getModeState().getClass().getSimpleName();
        boolean vmProbing = probeState.isVmProbing();
        boolean enhancedContextSnapshot = probeState.hasActivePlan();
        StringBuilder builder = new StringBuilder();
        builder.append("conversation_empty_caption sid=")
                .append(sid).append(" type=").append(type)
                .append(" connection=").append(status)
                .append(" captionRes=").append(captionRes)
                .append(" state=");
        // Writes the state name, the probing flag and the " syncing=" label; the value after that
        // label is appended next.
        AuditTextUtils.appendFields(simpleName, " probing=", " syncing=", builder, vmProbing);
        builder.append(enhancedContextSnapshot);
        String text = builder.toString();
        AppLogger.instance.infoState(text);
        return Vb.r_2.a;
    }
}
