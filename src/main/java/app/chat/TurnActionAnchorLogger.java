/*
 * Writes one info log line that ties a turn action to its anchor item. The line records the
 * session id, turn id, whether copy is available, and the item's id and kind. It runs as a
 * coroutine body: invoke makes a fresh copy on the given continuation and runs it once, with no
 * suspension.
 */
package app.chat;

import app.diagnostics.AppLogger;
import app.model.ConversationContinuationInfo;
import app.model.VmTimelineItem;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TurnActionAnchorLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConversationContinuationInfo anchorInfo;
    public final boolean copyAvailable;

    public TurnActionAnchorLogger(ConversationContinuationInfo info, boolean showCopy, Continuation continuation) {
        super(2, continuation);
        this.anchorInfo = info;
        this.copyAvailable = showCopy;
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((TurnActionAnchorLogger)this.create((CoroutineScope)scope, (Continuation)cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TurnActionAnchorLogger(this.anchorInfo, this.copyAvailable, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The info, its session and its item must all be non-null, because each is dereferenced
        // without a check.
        ConversationContinuationInfo info = this.anchorInfo;
        String sidStr = info.session.getSessionID();
        String turn = info.turnId;
        VmTimelineItem item = info.item;
        String itemId = item.getItem().getItemID();
        String itemKind = item.getItem().getKind();
        StringBuilder sb = new StringBuilder();
        sb.append("vm_turn_action_anchor sid=");
        sb.append(sidStr);
        sb.append(" turn=");
        sb.append(turn);
        sb.append(" copyAvailable=");
        // The copy flag is appended as true or false.
        sb.append(copyAvailable);
        sb.append(" item=");
        sb.append(itemId);
        sb.append(" kind=");
        sb.append(itemKind);
        // Example result: "vm_turn_action_anchor sid=s1 turn=t1 copyAvailable=true item=i1
        // kind=k1". The values are written raw, without quoting or escaping.
        String message = sb.toString();
        AppLogger.INSTANCE.infoState(message);
        return Unit.INSTANCE;
    }
}
