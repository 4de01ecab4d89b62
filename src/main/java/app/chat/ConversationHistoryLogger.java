/*
 * Effect body that writes one state log line about how a session's conversation history is
 * presented. Whether a plan is active and whether the empty placeholder is shown are read from the
 * live controller and presentation objects when the effect runs. hasContent, vmPreparing, visible
 * and initialPlaceholder are fixed at construction. create copies all seven captured values, so a
 * restarted effect logs the same fixed flags next to fresh live values.
 */
package app.chat;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.audit.AuditTextUtils;
import app.bridge.StringFormatter;
import app.diagnostics.AppLogger;
import app.session3.ConversationHistoryPresentation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConversationHistoryLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String sessionId;
    public final SessionController conversationState;
    public final ConversationHistoryPresentation historyState;
    public final boolean hasContent;
    public final boolean vmPreparing;
    public final boolean visible;
    public final boolean initialPlaceholder;

    public ConversationHistoryLogger(String sessionId, SessionController conversationState, ConversationHistoryPresentation historyState, boolean hasContent, boolean vmPreparing, boolean visible, boolean initialPlaceholder, Continuation continuation) {
        super(2, continuation);
        this.sessionId = sessionId;
        this.conversationState = conversationState;
        this.historyState = historyState;
        this.hasContent = hasContent;
        this.vmPreparing = vmPreparing;
        this.visible = visible;
        this.initialPlaceholder = initialPlaceholder;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ConversationHistoryLogger conversationHistoryLogger = (ConversationHistoryLogger) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        conversationHistoryLogger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        boolean visible = this.visible;
        boolean initialPlaceholder = this.initialPlaceholder;
        return new ConversationHistoryLogger(this.sessionId, this.conversationState, this.historyState, this.hasContent, this.vmPreparing, visible, initialPlaceholder, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // hasActivePlan is asked of the controller at run time, not at construction, so it
        // reflects the plan state when the log line is written.
        boolean hasActivePlan = this.conversationState.hasActivePlan();
        boolean showEmptyPlaceholder = this.historyState.showEmptyPlaceholder;
        // Label strings and values are passed in the order they appear in the line, and each
        // helper call ends with the label for the next call's first value. Keep that alternation
        // when adding or removing a field.
        StringBuilder builder = AuditTextUtils.newDescriptionBuilder("conversation_history_presentation sid=", this.sessionId, " syncing=", " empty=", hasActivePlan);
        StringFormatter.appendFlag(builder, showEmptyPlaceholder, " has_content=", this.hasContent, " vm_preparing=");
        StringFormatter.appendFlag(builder, this.vmPreparing, " visible=", this.visible, " initial_placeholder=");
        // initialPlaceholder is appended last, right after the " initial_placeholder=" label
        // passed to the previous call.
        String message = builder.append(this.initialPlaceholder).toString();
        AppLogger.INSTANCE.infoState(message);
        return Unit.INSTANCE;
    }
}
