/*
 * Coroutine body that logs one state line about an empty conversation caption. The line holds the
 * session id, environment type, connection status, caption resource, the simple class name of the
 * controller's mode state, and its probing and plan flags. It copes with a null session but not
 * with a null mode state. Nothing in it suspends, so invokeSuspend runs straight through and
 * returns Unit.
 */
package app.chat;

import app.audit.AuditTextUtils;
import app.diagnostics.AppLogger;
import app.model.ConversationThread;
import app.model.ConnectionState;
import app.model.EnvironmentType;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EmptyConversationCaptionJob extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final ConversationThread session;
    public final String fallbackId;
    public final int captionRes;
    public final SessionController probeState;

    public EmptyConversationCaptionJob(
            ConversationThread session, String fallbackId, int captionRes,
            SessionController probeState, Continuation continuation) {
        super(2, continuation);
        this.session = session;
        this.fallbackId = fallbackId;
        this.captionRes = captionRes;
        this.probeState = probeState;
    }

    @Override
    @SuppressWarnings("UNUSED_PARAMETER")
    public Object invoke(Object scope, Object $completion) {
        // Copies the captured values into a new instance bound to the continuation and runs it at
        // once.
        return ((EmptyConversationCaptionJob) create((CoroutineScope) scope, (Continuation) $completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation $completion) {
        return new EmptyConversationCaptionJob(session, fallbackId, captionRes, probeState, $completion);
    }

    @Override
    public Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        ConversationThread session = this.session;
        String id = session == null ? null : session.getId();
        // Falls back to fallbackId when there is no session or its id is null. With a null session
        // and fallbackId "t1", the line starts "conversation_empty_caption sid=t1 type=null
        // connection=null", because StringBuilder writes null as the text null.
        String sid = id == null ? this.fallbackId : id;
        EnvironmentType type = session == null ? null : session.getEnvironmentType();
        ConnectionState status = session == null ? null : session.getConnectionStatus();
        // getModeState() must return non-null here, since getClass is called on it; the log shows
        // only the runtime class name, not the state's contents.
        String simpleName = probeState.getModeState().getClass().getSimpleName();
        boolean vmProbing = probeState.isVmProbing();
        boolean enhancedContextSnapshot = probeState.hasActivePlan();
        StringBuilder builder = new StringBuilder();
        builder.append("conversation_empty_caption sid=")
                .append(sid).append(" type=").append(type)
                .append(" connection=").append(status)
                .append(" captionRes=").append(captionRes)
                .append(" state=");
        AuditTextUtils.appendFields(simpleName, " probing=", " syncing=", builder, vmProbing);
        builder.append(enhancedContextSnapshot);
        String text = builder.toString();
        AppLogger.INSTANCE.infoState(text);
        return Unit.INSTANCE;
    }
}
