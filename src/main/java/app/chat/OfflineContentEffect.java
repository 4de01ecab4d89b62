/*
 * Coroutine body that reacts to how a conversation's offline content is presented. A Hidden
 * presentation clears the shared visible state, and any other presentation writes a log line
 * naming the session, its environment type and the presentation. The thread, the route's session
 * id and the state are captured at construction and copied by create for each run.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.model.ConversationThread;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class OfflineContentEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ViewMode presentation;
    public final ConversationThread sessionInfo;
    public final String sessionId;
    public final MutableState visibleState;

    public OfflineContentEffect(ViewMode presentation, ConversationThread sessionInfo, String sessionId, MutableState visibleState, Continuation continuation) {
        super(2, continuation);
        this.presentation = presentation;
        this.sessionInfo = sessionInfo;
        this.sessionId = sessionId;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        OfflineContentEffect effect = (OfflineContentEffect) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new OfflineContentEffect(presentation, sessionInfo, sessionId, visibleState, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ViewMode presentation = this.presentation;
        // Only the Hidden branch touches visibleState; other presentations log without setting it.
        if (presentation == ViewMode.Hidden) {
            visibleState.setValue(null);
        } else {
            ConversationThread sessionInfo = this.sessionInfo;
            String sid;
            // Falls back to the route's session id when the thread has none.
            if (sessionInfo == null || (sid = sessionInfo.getId()) == null) {
                sid = sessionId;
            }
            // With no thread the type prints as null, for example "conversation_offline_content
            // show sid=abc type=null presentation=" followed by the presentation.
            String message = "conversation_offline_content show sid=" + sid + " type=" + (sessionInfo != null ? sessionInfo.getEnvironmentType() : null)
                    + " presentation=" + presentation;
            AppLogger.INSTANCE.infoState(message);
        }
        return Unit.INSTANCE;
    }
}
