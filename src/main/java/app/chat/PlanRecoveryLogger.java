/*
 * Coroutine body that writes one info log line for each recovery entry in the controller's session
 * info, tagging each line with the thread id when a thread is given. invoke makes a fresh copy
 * through create and runs it straight through, because the loop never suspends. Each line carries
 * the entry's request id, source, body length and skipped-input count.
 */
package app.chat;

import app.startup2.TextUtils2;
import app.diagnostics.AppLogger;
import app.model.ConversationThread;
import app.model.Diagnostic;
import app.model.DiagnosticSource;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlanRecoveryLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SessionController planHolder;
    public final ConversationThread sessionId;

    /**
     * The arguments come in the order thread, continuation, controller, which differs from the
     * order of the fields.
     */
    public PlanRecoveryLogger(ConversationThread sessionId, Continuation completion, SessionController planHolder) {
        super(2, completion);
        this.planHolder = planHolder;
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        CoroutineScope scope = (CoroutineScope) o;
        PlanRecoveryLogger logger = (PlanRecoveryLogger) create(scope, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        SessionController planHolder = this.planHolder;
        return new PlanRecoveryLogger(sessionId, completion, planHolder);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        ResultKt.throwOnFailure(o);
        // The recoveries list is read as a list of Diagnostic, and an element of another type
        // fails its cast while the loop runs. An empty list logs nothing.
        for (Diagnostic diagnostic : (List<Diagnostic>) planHolder.getSessionInfo().recoveries) {
            ConversationThread session = this.sessionId;
            // A null thread passes a null sid into the message instead of skipping the entry.
            String sid = session != null ? session.getThreadId() : null;
            String requestId = diagnostic.getRequestID();
            DiagnosticSource source = diagnostic.getSource();
            int bodyLen = diagnostic.getBodyLen();
            int skipped = diagnostic.getSkippedInputs();
            // The message has the form plan_content_recovery sid=… requestID=… source=… bodyLen=…
            // skippedInputs=…, and the source is appended through its toString.
            String message = TextUtils2.INSTANCE.buildStrings("plan_content_recovery sid=", sid, " requestID=", requestId, " source=").append(source).append(" bodyLen=").append(bodyLen).append(" skippedInputs=").append(skipped).toString();
            AppLogger.INSTANCE.infoState(message);
        }
        return Unit.INSTANCE;
    }
}
