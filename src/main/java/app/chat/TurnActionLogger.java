/*
 * A coroutine body that writes one info log line about a conversation turn's action anchor. The
 * line records the session id, the target, the role and whether copy is available. It never
 * suspends and never reads shared state beyond its captured values.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.model.ConversationThread;
import app.startup2.TextUtils2;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TurnActionLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConversationThread $message;
    public final String $fallbackSessionId;
    public final String $target;
    public final String $role;
    public final String $text;

    public TurnActionLogger(ConversationThread conversationThread, String str, String str2, String str3, String str4, Continuation continuation) {
        super(2, continuation);
        this.$message = conversationThread;
        this.$fallbackSessionId = str;
        this.$target = str2;
        this.$role = str3;
        this.$text = str4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        TurnActionLogger lambda = (TurnActionLogger) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String role = this.$role;
        String text = this.$text;
        return new TurnActionLogger(this.$message, this.$fallbackSessionId, this.$target, role, text, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ConversationThread message = this.$message;
        String sessionId;
        // The thread's id is preferred. The captured fallback is used when there is no thread or
        // its id is null.
        if (message == null || (sessionId = message.getId()) == null) {
            sessionId = this.$fallbackSessionId;
        }
        String role = this.$role;
        // A null role is logged as "assistant".
        if (role == null) {
            role = "assistant";
        }
        // Copy counts as available only when the text has a non-whitespace character. Example: "
        // " gives false and "ok" gives true.
        boolean copyAvailable = true ^ kotlin.text.StringsKt.isBlank(this.$text);
        // Example output: "conversation_turn_action_anchor sid=s1 target=t kind=assistant
        // copyAvailable=true".
        StringBuilder sb = TextUtils2.INSTANCE.buildStrings("conversation_turn_action_anchor sid=", sessionId, " target=", this.$target, " kind=");
        sb.append(role);
        sb.append(" copyAvailable=");
        sb.append(copyAvailable);
        AppLogger.INSTANCE.infoState(sb.toString());
        return Unit.INSTANCE;
    }
}
