package app.chat;

import app.diagnostics.AppLogger;
import app.model.ConversationContinuationInfo;
import app.model.VmTimelineItem;

/**
 * Coroutine that logs which timeline item anchors the turn actions and whether copy is available.
 */
public final class TurnActionAnchorLogger extends bc.i_2 implements jc.n_2 {
    public final ConversationContinuationInfo anchorInfo;
    public final boolean copyAvailable;

    public TurnActionAnchorLogger(ConversationContinuationInfo info, boolean showCopy, Zb.d_2 continuation) {
        this.anchorInfo = info;
        this.copyAvailable = showCopy;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((TurnActionAnchorLogger)this.k((Zb.d_2)cont, (Bd.B_2)scope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object value) {
        return new TurnActionAnchorLogger(this.anchorInfo, this.copyAvailable, continuation);
    }

    @Override
    public final Object n(Object result) {
        V6.g_2.H(result);
        ConversationContinuationInfo info = this.anchorInfo;
        // Reads session, turn and item without null checks, so anchorInfo and its session and item
        // must be set before launch.
        String sidStr = info.session.id;
        String turn = info.turnId;
        VmTimelineItem item = info.item;
        String itemId = item.id;
        String itemKind = item.kind;
        StringBuilder sb = new StringBuilder();
        sb.append("vm_turn_action_anchor sid=");
        sb.append(sidStr);
        sb.append(" turn=");
        sb.append(turn);
        sb.append(" copyAvailable=");
        sb.append(copyAvailable);
        sb.append(" item=");
        sb.append(itemId);
        sb.append(" kind=");
        sb.append(itemKind);
        String message = sb.toString();
        AppLogger.instance.infoState(message);
        return Vb.r_2.a;
    }
}
